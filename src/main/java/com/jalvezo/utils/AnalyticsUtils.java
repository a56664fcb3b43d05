/*
 * Thin static wrappers over the Google Analytics EasyTracker singleton: onStart and onStop report
 * when an Activity is visible and should be called in pairs from its matching lifecycle callbacks,
 * while trackEvent sends one event.
 */
package com.jalvezo.utils;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class AnalyticsUtils {

    public static void onStart(Activity act) {
        EasyTracker.getInstance(act).activityStart(act);
    }

    public static void onStop(Activity act){
        EasyTracker.getInstance(act).activityStop(act);
    }

    public static void trackEvent(Context context, String category, String action, String label) {
        EasyTracker easyTracker = EasyTracker.getInstance(context);
        // Every event carries a fixed value of 1.
        easyTracker.send(MapBuilder
         .createEvent(category,     // Event category (required)
                      action,  // Event action (required)
                      label,   // Event label
                      1L)       // Event value
         .build()
        );
    }
}
