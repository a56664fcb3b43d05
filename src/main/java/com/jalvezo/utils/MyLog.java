package com.jalvezo.utils;

import android.util.Log;

/**
 * Logging over android.util.Log. Messages below the level set with setLogLevel (the
 * android.util.Log priorities, e.g. Log.DEBUG, Log.ERROR) are dropped; 0 lets everything through.
 */
public class MyLog {

	private static final String TAG = MyLog.class.getName();

	private static int sLogLevel = 0;

	public static void setLogLevel(int logLevel) {
		sLogLevel = logLevel;
	}

	public static void d(String tag, String msg) {
		if (sLogLevel <= Log.DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (sLogLevel <= Log.INFO) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (sLogLevel <= Log.ERROR) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	/**
	 * Logs the exception with its stack trace at error level.
	 */
	public static void printStackTrace(Exception e) {
		if (sLogLevel <= Log.ERROR && e != null) {
			Log.e(TAG, String.valueOf(e.getMessage()), e);
		}
	}
}
