// Stand-in for the suddenh4x AwesomeAppRating library: AppRating.Builder counts launches (one per
// showIfMeetsConditions) and keeps the first launch date in SharedPreferences, and shows a plain
// AlertDialog ("Rate now" opens the store page, "Later", "Never") only when the launch-count and days
// conditions are met; after "Later" the "to show again" conditions apply.
package com.suddenh4x.ratingdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.suddenh4x.ratingdialog.preferences.RatingThreshold;

/**
 * Shows one plain AlertDialog with three fixed-text buttons, unlike the library, whose rating
 * dialog first asks the user for a star rating and then goes on according to the rating threshold.
 */
public class AppRating {
    public static final String PREFS_NAME = "app_rating_stand_in";
    public static final String KEY_LAUNCH_TIMES = "launch_times";
    public static final String KEY_FIRST_LAUNCH = "first_launch_time";
    public static final String KEY_LATER_LAUNCH_TIMES = "later_launch_times";
    public static final String KEY_LATER_TIME = "later_time";
    public static final String KEY_DO_NOT_SHOW_AGAIN = "do_not_show_again";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private AppRating() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static class Builder {
        private final Activity activity;
        private int minimumLaunchTimes = 5;
        private int minimumDays = 3;
        private int minimumLaunchTimesToShowAgain = 5;
        private int minimumDaysToShowAgain = 14;
        private int titleTextId;
        private int messageTextId;
        private int rateNowButtonTextId;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setMinimumLaunchTimes(int launchTimes) {
            minimumLaunchTimes = launchTimes;
            return this;
        }

        public Builder setMinimumDays(int days) {
            minimumDays = days;
            return this;
        }

        public Builder setMinimumLaunchTimesToShowAgain(int launchTimes) {
            minimumLaunchTimesToShowAgain = launchTimes;
            return this;
        }

        public Builder setMinimumDaysToShowAgain(int days) {
            minimumDaysToShowAgain = days;
            return this;
        }

        public Builder setTitleTextId(int textId) {
            titleTextId = textId;
            return this;
        }

        public Builder setMessageTextId(int textId) {
            messageTextId = textId;
            return this;
        }

        public Builder setRateNowButtonTextId(int textId) {
            rateNowButtonTextId = textId;
            return this;
        }

        /** The plain dialog asks for no stars, so the threshold changes nothing here. */
        public Builder setRatingThreshold(RatingThreshold threshold) {
            return this;
        }

        /** Counts this launch; shows the dialog and returns true if the conditions are met. */
        public boolean showIfMeetsConditions() {
            SharedPreferences prefs = prefs(activity);
            long now = System.currentTimeMillis();
            int launches = prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1;
            long first = prefs.getLong(KEY_FIRST_LAUNCH, 0);
            SharedPreferences.Editor editor = prefs.edit().putInt(KEY_LAUNCH_TIMES, launches);
            if (first == 0) {
                first = now;
                editor.putLong(KEY_FIRST_LAUNCH, first);
            }
            editor.apply();
            if (prefs.getBoolean(KEY_DO_NOT_SHOW_AGAIN, false)) {
                return false;
            }
            long laterTime = prefs.getLong(KEY_LATER_TIME, 0);
            boolean met;
            if (laterTime == 0) {
                met = launches >= minimumLaunchTimes && now - first >= minimumDays * DAY_MS;
            } else {
                int launchesSinceLater = launches - prefs.getInt(KEY_LATER_LAUNCH_TIMES, 0);
                met = launchesSinceLater >= minimumLaunchTimesToShowAgain
                        && now - laterTime >= minimumDaysToShowAgain * DAY_MS;
            }
            if (met) {
                showNow();
            }
            return met;
        }

        /** Shows the rating dialog whatever the conditions. */
        public void showNow() {
            final SharedPreferences prefs = prefs(activity);
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            if (titleTextId != 0) {
                dialog.setTitle(titleTextId);
            } else {
                dialog.setTitle("Rate this app");
            }
            if (messageTextId != 0) {
                dialog.setMessage(messageTextId);
            }
            String rateNow = rateNowButtonTextId != 0 ? activity.getString(rateNowButtonTextId) : "Rate now";
            dialog.setPositiveButton(rateNow, (d, which) -> {
                prefs.edit().putBoolean(KEY_DO_NOT_SHOW_AGAIN, true).apply();
                openStore();
            });
            dialog.setNeutralButton("Later", (d, which) -> prefs.edit()
                    .putLong(KEY_LATER_TIME, System.currentTimeMillis())
                    .putInt(KEY_LATER_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0))
                    .apply());
            dialog.setNegativeButton("Never", (d, which) ->
                    prefs.edit().putBoolean(KEY_DO_NOT_SHOW_AGAIN, true).apply());
            dialog.show();
        }

        private void openStore() {
            String pkg = activity.getPackageName();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
            } catch (ActivityNotFoundException e) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
                } catch (ActivityNotFoundException ignored) {
                    // no store and no browser
                }
            }
        }
    }
}
