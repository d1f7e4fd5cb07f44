/*
 * Shows an about screen. On create it reads the device's screen-size bucket and locks the activity
 * to portrait unless the screen is large. It also wires a close image that finishes the activity,
 * and fills a text view with a localized label followed by the installed package's version name in
 * parentheses.
 */
package com.AllaNor.MDConnectLib.activity;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.AllaNor.MDConnectLib.R;

public class AboutAppActivity extends AppCompatActivity {

    ImageView mClose;
    TextView mAppVersion;
    /**
     * Set in onCreate from the screen size; true means the activity requests a fixed portrait
     * orientation.
     */
    boolean IsPortrait = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_app);

        // Masking with SCREENLAYOUT_SIZE_MASK keeps only the size bits of screenLayout, so the
        // switch compares against the size constants alone.
        int screenSize = getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;

        // Only SIZE_LARGE leaves rotation free; normal, small and every other value (xlarge or
        // undefined fall to default) force portrait.
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                IsPortrait = false;

                // On a large screen device ...
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                IsPortrait = true;
                // On a normal screen device
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                // On a small screen device
                IsPortrait = true;
                break;
            default:
                IsPortrait = true;
                // Neither, default
                break;
        }

        if (IsPortrait == true) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mClose = (ImageView)findViewById(R.id.img_close);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAppVersion = (TextView) findViewById(R.id.txt_appversion);
        try {
            // Looks up this app's own package with no extra flags, which is enough to read its
            // version name.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String appVersion = pInfo.versionName;
            int site_ver = pInfo.versionCode;
            // With a label of "Version" and a version name of "2.1", the text becomes "Version
            // (2.1)".
            mAppVersion.setText(getString(R.string.app_version) + " (" + appVersion + ")");
        } catch (PackageManager.NameNotFoundException e) {
            // When the lookup fails the stack trace is printed and the text view keeps whatever
            // the layout gave it.
            e.printStackTrace();
        }
    }
}
