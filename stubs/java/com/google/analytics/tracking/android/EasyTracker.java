/*
 * Stand-in for Google Analytics v3's com.google.analytics.tracking.android.EasyTracker (not
 * served). One instance; activity starts and stops and sent hits are only written to the log
 * (android.util.Log, tag "EasyTracker"); no server is reached.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EasyTracker {

	private static final String TAG = "EasyTracker";

	private static EasyTracker sInstance;

	private EasyTracker() {
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new EasyTracker();
		}
		return sInstance;
	}

	public void activityStart(Activity activity) {
		Log.i(TAG, "activityStart: " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "activityStop: " + activity.getClass().getName());
	}

	public void send(Map<String, String> params) {
		Log.i(TAG, "send: " + params);
	}
}
