/*
 * Checks whether the Play Store listing of the running app mentions its installed version name,
 * and shows a dialog that sends the user to the store when it does not. UpdateChacker starts a
 * VersionChecker AsyncTask. Its background step downloads the whole listing page through
 * GetResponse, and its UI-thread step compares that page with the installed versionName before
 * calling open. getMarketVersionFast is a separate static route that pulls one version string out
 * of the page.
 */
package com.AllaNor.MDConnectLib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.AllaNor.MDConnectLib.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.ExecutionException;

public class MarketVersionChecker {


    /**
     * check from play store version updater
     *
     * @param context
     */
    public void UpdateChacker(Context context) {

        // AsyncTask.execute has to be called on the UI thread, and each call starts a fresh
        // download.
        new VersionChecker(context).execute();
    }


    public class VersionChecker extends AsyncTask<String, String, String> {
        Context context;
        /**
         * Holds the full page text returned by GetResponse, not a parsed version.
         */
        String newVersion;

        public VersionChecker(Context context) {
            this.context = context;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Skips the comparison and the dialog when the Activity is already closing, so no
            // dialog is built on a window that is going away.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            try {
                String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

                // An empty page means GetResponse hit an IOException, so nothing is shown. The
                // test is a plain substring search: an installed "1.2" is found inside a page
                // listing "1.2.3", so no dialog appears in that case.
                if (!s.isEmpty() && !s.contains(version)) {
                    open(context);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            newVersion = GetResponse(context.getPackageName());

            Log.i("System out", "sdsdd :" + newVersion);

            return newVersion;

        }


    }

    public void open(Context context) {


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("" + context.getString(R.string.app_name));
        builder.setMessage("" + context.getString(R.string.Newversionavailableonplaystore));
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String appName = context.getPackageName();//your application package name
                try {
                    // Tries the store app's market: scheme first; if no activity handles it, the
                    // catch opens the same listing as a web page.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                }

            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keycode, KeyEvent event) {
                // Releasing the back key finishes the host Activity, which requires the context
                // passed in to be an Activity. Returning false leaves the dialog's own back
                // handling in place.
                if (keycode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    ((Activity) context).finish();
                }
                return false;
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }


    /**
     * Returns the trimmed text after the softwareVersion marker. It returns null when the request
     * throws, when the status is not 200, or when the marker is absent.
     */
    public static String getMarketVersionFast(String appId) {
        String line;
        String source = "";
        try {
            String encodedId = URLEncoder.encode(appId, "UTF-8");
            URL url = new URL("https://play.google.com/store/apps/details?id=" + encodedId);
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            if (httpConn == null) {
                return null;
            }
            httpConn.setConnectTimeout(5000);
            httpConn.setUseCaches(false);
            httpConn.setDoOutput(true);
            httpConn.setRequestMethod("GET");

            Log.i("System out", "dsdsdsde :" + url.toString());
            Log.i("System out", "dsdsdsde :" + httpConn.getResponseCode());
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        httpConn.getInputStream()));
                while ((line = in.readLine()) != null) {
                    source += line;
                }

                in.close();
            }
            httpConn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Log.i("System out", "dsdsdsde :" + source);
        int pos = source.indexOf("softwareVersion\">");
        if (pos == -1)
            return null;
        // Takes a 100-character window after the marker and cuts it at the first '<'; for example,
        // the marker followed by " 2.1.0 </div>" gives "2.1.0". The page needs 100 characters
        // after the marker and a '<' inside that window, otherwise substring throws outside the
        // try.
        line = source.substring(pos + "softwareVersion\">".length(), pos + "softwareVersion\">".length() + 100);
        pos = line.indexOf("<");
        line = line.substring(0, pos);
        return line.trim();
    }


    public static String GetResponse(String appId) {

        try {
            // The id is added without encoding, and hl=en requests the English page.
            URL url = new URL("https://play.google.com/store/apps/details?id=" + appId+ "&hl=en");
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            try {
                InputStream in = con.getInputStream();
                StringWriter writer = new StringWriter();
                Scanner scanner = new Scanner(in);
                try {
                    // The \\A delimiter matches only at the start of input, so next() returns the
                    // whole stream as one token.
                    String value = scanner.useDelimiter("\\A").next();
                    Log.w("GOOGLE", value);
                    return value;
                } finally {
                    // These finally blocks close the scanner and disconnect even when the page is
                    // being returned.
                    scanner.close();
                }
            } finally {
                con.disconnect();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
