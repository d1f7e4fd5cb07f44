/*
 * Holds app-wide settings and stateless helpers that are called directly on the class. The
 * validators wrap Android's Patterns matchers. lockScreenOrientation pins an activity to the
 * orientation it has now; the lock stays until unlockScreenOrientation, or another
 * setRequestedOrientation call, replaces it. getDeviceName builds a readable name from Build
 * fields through the private capitalize helper.
 */
package com.AllaNor.MDConnectLib.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;

public class Constant {

    /**
     * Public, static and mutable, so a change made anywhere is seen by every reader.
     */
    public static Boolean IsLive=true;

    /**
     * Evaluates once to 1000*120 = 120000.
     */
    public static final Integer ConnectTimeout= 1000*120;
    public static final String VarificationKey="YOUR_VERIFICATION_KEY";

    public static final String LoginUserDetails = "UserPref";
    public static final String DeviceDetails = "DeviceInfo";
    public static final String AcceptAgreement = "AcceptAgreement";

    public static final String DAY = "day";
    public static final String MONTH = "month";
    public static final String YEAR = "year";

    /**
     * Null is rejected before matching; matches() requires the whole input to fit the pattern, so
     * surrounding spaces make it fail.
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
    /**
     * Same null and whole-input rule, using Patterns.WEB_URL.
     */
    public final static boolean isValidURL(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.WEB_URL.matcher(target).matches();
        }
    }
    public static final void lockScreenOrientation(final Activity activity) {

        final int orientation = activity.getResources()
                .getConfiguration().orientation;

        // Any value other than portrait, including landscape and undefined, locks to landscape.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public static final void unlockScreenOrientation(final Activity activity) {

        // SCREEN_ORIENTATION_SENSOR lets the device sensor pick the orientation again.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix test is case-sensitive. Example: manufacturer "abc" with model "abc z5" gives
        // capitalize("abc z5") = "Abc Z5"; with model "z5" the result is "Abc z5", with the model
        // left unchanged.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    // Upper-cases the first letter of every whitespace-separated word
    private static String capitalize(String s) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] chars = s.toCharArray();
        StringBuilder phrase = new StringBuilder();
        boolean capitalizeNext = true;
        for (char c : chars) {
            // Non-letters do not clear the flag, so "9x" becomes "9X". Letters after the first in
            // a word keep their case.
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                phrase.append(c);
            }
        }
        return phrase.toString();
    }

}
