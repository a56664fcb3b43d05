/*
 * Wraps the app's default SharedPreferences in protected static read and save helpers for float,
 * String, boolean, int and long values, so subclasses share one preference store. Every method
 * first checks the Context: when it is null it logs an error, a save does nothing, and a read
 * returns a fixed fallback instead of the stored value. Saves write through an Editor and apply(),
 * so later reads see the value at once while the disk write happens in the background.
 */
package com.jalvezo.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalvezo.utils.MyLog;

public class BasePreferenceHelper {

    /**
     * Log tag used by every null-context error in this class.
     */
    private static final String TAG = BasePreferenceHelper.class.getName();

    protected static void saveFloat(final Context context, final String key, final float value) {
        if (context == null) {
            MyLog.e(TAG, "context is null");
        } else {
            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            final SharedPreferences.Editor editor = settings.edit();
            editor.putFloat(key, value);

            editor.apply();
        }
    }

    /**
     * Returns -1 when the key is missing but 0 when context is null, so a caller cannot tell a
     * stored 0 from a null context.
     */
    protected static float readFloat(final Context context, final String key) {
        float value = 0f;

        if (context == null) {
            MyLog.e(TAG, "context is null");
        } else {
            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            // The SharedPreferences getters throw ClassCastException if the key holds a value of
            // another type, so each key must be saved and read through the same type's pair of
            // methods.
            value = settings.getFloat(key, -1f);
        }

        return value;
    }

    protected static void saveString(final Context context, final String key, final String value) {
        if (context == null) {
            MyLog.e(TAG, "context is null");
        } else {
            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            final SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    protected static boolean readBoolean(final Context context, final String key, final boolean defaultValue) {
        // On a null context the result is false, not defaultValue; defaultValue is used only when
        // the key is absent.
        boolean result = false;

        if (context == null) {
            MyLog.e(TAG, "context is null");
        } else {
            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            result = settings.getBoolean(key, defaultValue);
        }

        return result;
    }

    protected static void saveBoolean(final Context context,
            final String key, final boolean value) {
        if (context == null) {
            MyLog.e(TAG, "context is null");
        } else {
            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            final SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(key, value);

            editor.apply();
        }
    }


    /**
     * A missing key reads back as the empty string.
     */
    protected static String readString(final Context context, final String key) {
        return readString(context, key, "");
    }

    protected static String readString(final Context context,
            final String key, final String defaultValue) {
        // As in the other reads, a null context yields the empty string and ignores defaultValue.
        String result = "";

        if (context == null) {
            MyLog.e(TAG, "context is null");
        } else {
            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            result = settings.getString(key, defaultValue);
        }

        return result;
    }

    protected static void saveInteger(final Context context,
            final String key, final int value) {
        if (context == null) {
            MyLog.e(TAG, "context is null");
        } else {
            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            final SharedPreferences.Editor editor = settings.edit();
            editor.putInt(key, value);

            editor.apply();
        }
    }

    protected static int readInteger(final Context context,
            final String key, final int defaultInt) {
        // A null context yields 0 whatever defaultInt is.
        int result = 0;

        if (context == null) {
            MyLog.e(TAG, "context is null");
        } else {
            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            result = settings.getInt(key, defaultInt);
        }

        return result;
    }

    protected static int readInteger(final Context context,
            final String key) {
        return readInteger(context, key, 0);
    }

    protected static void saveLong(final Context context,
            final String key, final long value) {
        if (context == null) {
            MyLog.e(TAG, "context is null");
        } else {
            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            final SharedPreferences.Editor editor = settings.edit();
            editor.putLong(key, value);

            editor.apply();
        }
    }

    /**
     * Gives 0 both for a null context and for a missing key.
     */
    protected static long readLong(final Context context, final String key) {
        long value = 0;

        if (context == null) {
            MyLog.e(TAG, "context is null");
        } else {
            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            value = settings.getLong(key, 0);
        }

        return value;
    }
}
