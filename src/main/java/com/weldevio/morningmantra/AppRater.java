/*
 * Counts launches in the "apprater" preferences and shows a rating dialog on each launch from the
 * third on. Rate and No thanks both set "dontshowagain", after which Initialize returns at once
 * and stops counting.
 */
package com.weldevio.morningmantra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the app's launches and, from the LAUNCHES_UNTIL_PROMPT-th on, asks the user to rate the
 * app until they rate it or say no thanks.
 */
public class AppRater {

    static final String PREFS = "apprater";
    static final int LAUNCHES_UNTIL_PROMPT = 3;

    public void Initialize(final Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        // The count is saved before the check, e.g. a stored 2 becomes 3, which is not below 3, so
        // the dialog shows; launches 1 and 2 only count.
        int launchCount = prefs.getInt("launch_count", 0) + 1;
        prefs.edit().putInt("launch_count", launchCount).apply();
        if (launchCount < LAUNCHES_UNTIL_PROMPT) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Rate " + activity.getString(R.string.app_name));
        builder.setMessage("If you enjoy the app, please take a moment to rate it. Thanks for your support!");
        builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The flag is saved before the store page opens, so it holds even if starting that
                // activity fails.
                prefs.edit().putBoolean("dontshowagain", true).apply();
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.weldevio.morningmantra")));
            }
        });
        // Later only closes the dialog, so it shows again on the next launch.
        builder.setNeutralButton("Later", null);
        builder.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                prefs.edit().putBoolean("dontshowagain", true).apply();
            }
        });
        builder.create().show();
    }
}
