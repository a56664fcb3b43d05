package net.meldelio.library.classes.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

/**
 * The device id of this installation: a random UUID made on first use and kept in the default
 * preferences.
 */
public class UtilUDID {
	private static final String PREFS_UDID = "prefs_udid";

	public static synchronized String getUDID(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String udid = prefs.getString(PREFS_UDID, null);

		if (udid == null || udid.length() == 0) {
			udid = UUID.randomUUID().toString();
			prefs.edit().putString(PREFS_UDID, udid).apply();
		}

		return udid;
	}
}
