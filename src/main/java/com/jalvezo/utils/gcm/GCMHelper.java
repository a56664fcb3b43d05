package com.jalvezo.utils.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.jalvezo.utils.AppUtils;
import com.jalvezo.utils.MyLog;

/**
 * This class represents a helper for using push notifications.
 * 
 */
public class GCMHelper {

	/**
	 * TAG of class.
	 * 
	 */
	private static final String TAG = GCMHelper.class.getName();

	/**
	 * The registration prefs key.
	 * 
	 */
	private static final String PROPERTY_REG_ID = "preferences_reg_id";

	/**
	 * The prefs key of app version.
	 * 
	 */
	private static final String PROPERTY_APP_VERSION = "preferences_app_version";

	/**
	 * The resolution code of play services activity.
	 * 
	 */
	public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	/**
	 * This {@link GCMHelper} check if play services is available.
	 * 
	 * @param activity
	 *            the value as {@link Activity}
	 * @return true if play services are available
	 */
	public static boolean checkPlayServices(final Activity activity) {

		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(activity);

		// Any result other than SUCCESS returns false. Recoverable errors leave the activity open;
		// all other errors close it.
		if (resultCode != ConnectionResult.SUCCESS) {

			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				// The result of this dialog returns to the activity with
				// PLAY_SERVICES_RESOLUTION_REQUEST as the request code.
				GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();

			} else {
				MyLog.i(TAG,
						"This device is not supported."); //$NON-NLS-1$
				activity.finish();
			}
			return false;
		}
		return true;
	}

	/**
	 * This {@link GCMHelper} returns the registration id.
	 * 
	 * @param context
	 *            the value as {@link Context}
	 * @param prefs
	 *            the value as {@link SharedPreferences}
	 * @return the registraion id
	 */
	public static String getRegistrationId(final Context context,
			final SharedPreferences prefs) {
		String registrationId = prefs.getString(PROPERTY_REG_ID, ""); //$NON-NLS-1$
		// A missing id and a version mismatch both return an empty string, so callers cannot tell
		// them apart.
		if (registrationId.isEmpty()) {
			MyLog.i(TAG,
					"Registration not found."); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}

		// The MIN_VALUE default never matches a real version code, so an id stored without a
		// version counts as outdated.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
				Integer.MIN_VALUE);
		int currentVersion = AppUtils.getAppVersionCode(context);
		// A stored id is only valid for the app version that saved it, so it is reported as
		// missing after an update.
		if (registeredVersion != currentVersion) {
			MyLog.i(TAG,
					"App version changed."); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
		return registrationId;
	}

	/**
	 * This {@link GCMHelper} stores the registration id.
	 * 
	 * @param context
	 *            the value as {@link Context}
	 * @param prefs
	 *            the value as {@link SharedPreferences}
	 * @param regId
	 *            the value as {@link String}
	 */
	public static void storeRegistrationId(final Context context,
			final SharedPreferences prefs, final String regId) {
		final int appVersion = AppUtils.getAppVersionCode(context);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		// commit writes synchronously. The id and the version are saved together so the later
		// version check sees a matching pair.
		editor.commit();
	}

}
