/*
 * Splash screen that keeps every screen size except large in portrait, resets some stored state on
 * the very first launch, and then asks the store in the background for the published version. When
 * the check passes it waits two seconds and forwards to LoginActivity or MainActivity based on the
 * stored agreement and device-details flags; when it fails it shows a dialog linking to the store
 * page. Each target is started right after finish(), so the splash does not stay on the back
 * stack.
 */
package com.AllaNor.mdconnect;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.AllaNor.MDConnectLib.activity.LoginActivity;
import com.AllaNor.MDConnectLib.activity.MainActivity;
import com.AllaNor.MDConnectLib.utils.MarketVersionChecker;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;

public class SpleshActivity extends Activity {

    /**
     * Set once in onCreate from the screen size class; true means the orientation is fixed to
     * portrait.
     */
    public Boolean IsPortrait = false;
    public boolean isFirstTimeUserAcceptAgreement = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splesh);

        // The mask keeps only the size bits of screenLayout, so the switch compares just the
        // small, normal, large or xlarge class.
        int screenSize = this.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                // on a large screen device ...
                IsPortrait = false;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                // on a normal screen device ...
                IsPortrait = true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                // on a small screen device ...
                IsPortrait = true;
                break;
            default:
                IsPortrait = true;
                break;
        }

        // Large screens skip this call and follow the device rotation; xlarge and undefined sizes
        // fall to the default branch and are locked.
        if (IsPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The my_first_time flag reads as true when absent, so the block below runs on the first
        // start after install or after app data is wiped, and is set false at its end.
        final SharedPreferences firstTimeOpen = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        if (firstTimeOpen.getBoolean("my_first_time", true)) {
            //the app is being launched for first time
            SharedPreferenceUtils.getInstance().setisLogin(SpleshActivity.this);
            SharedPreferenceUtils.getInstance().ClearDeviseDetails(SpleshActivity.this);

            // Writes true under that key in a separate preferences file, so whatever reads it
            // starts from its shown state on a fresh install.
            SharedPreferences preferences = getSharedPreferences("com.kila.apprater_dialog.lars.prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("com.kila.apprater_dialog.lars.show", true);
            editor.apply();

            // record the fact that the app has been started at least once
            firstTimeOpen.edit().putBoolean("my_first_time", false).apply();
        }

        // The routing below runs when the store response arrives, so the splash is not held up
        // while it is fetched.
        new SpleshActivity.VersionChecker(SpleshActivity.this) {
            @Override
            protected void onPostExecute(String x) {
                // The check can finish after the user has left the splash; returning here stops a
                // dialog or navigation on an activity that is closing.
                if (isFinishing()) {
                    return;
                }
                try {
                    // The build counts as current when the store could not be read (an empty
                    // response) or its response contains the installed versionName as a substring.
                    // Otherwise the update dialog is shown and no navigation happens.
                    if (x.isEmpty() || x.contains(getPackageManager().getPackageInfo(getPackageName(), 0).versionName)) {
                        // Routing waits two seconds on the main thread, so the splash stays
                        // visible for at least that long after the check returns.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isFirstTimeUserAcceptAgreement = SharedPreferenceUtils.
                                        getInstance().getUserAcceptAggrement(SpleshActivity.this);

                                // Three outcomes: agreement not accepted goes to LoginActivity;
                                // agreement accepted with the device-details flag set goes to
                                // MainActivity; accepted without it goes to LoginActivity.
                                if (!isFirstTimeUserAcceptAgreement) {
                                    finish();
                                    Intent intent = new Intent(SpleshActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                } else if (isFirstTimeUserAcceptAgreement) {
                                    boolean isLoginDeviseDetails = SharedPreferenceUtils.getInstance().getisLogin_DeviceDetails(SpleshActivity.this);
                                    if (isLoginDeviseDetails) {
                                        finish();
                                        Intent intent = new Intent(SpleshActivity.this, MainActivity.class);
                                        startActivity(intent);
                                    } else {
                                        finish();
                                        Intent intent = new Intent(SpleshActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }, 2000);
                    } else {
                        open(SpleshActivity.this);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Shows a dialog with only a yes button; yes opens the store page, while Back closes the
     * activity, and touches outside do not dismiss it.
     */
    public void open(final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("" + context.getString(R.string.app_name));
        builder.setMessage("" + context.getString(R.string.Newversionavailableonplaystore));
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // Tries the market scheme first; when no app handles it,
                    // ActivityNotFoundException leads to the same page over https in a browser.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Acting only on key up finishes the activity once per Back press; returning false
                // still lets the dialog handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    ((Activity) context).finish();
                }

                return false;
            }
        });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }


    /**
     * This is an inner class, so each instance holds a reference to the activity that created it.
     * The result reaches the caller through onPostExecute, which onStart overrides.
     */
    public class VersionChecker extends AsyncTask<String, String, String> {
        /**
         * Holds the store response, or an empty string when the store could not be read.
         */
        String newVersion;
        Context context;

        public VersionChecker(Context context) {
            this.context = context;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

        @Override
        protected String doInBackground(String... params) {

            // Runs on a background thread, so the network call does not block the main thread; the
            // returned string is delivered to onPostExecute on the main thread.
            newVersion = MarketVersionChecker.GetResponse(context.getPackageName());
            Log.i("System out", "sdsdd :" + newVersion);
            return newVersion;
        }
    }
}
