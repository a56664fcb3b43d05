/*
 * Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil (served
 * only as an AAR). Google Play services are not on this device: the check always answers
 * SERVICE_MISSING, and the error dialog only says so (German) and closes on OK instead of
 * leading to the Play Store.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SERVICE_MISSING;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode == ConnectionResult.SERVICE_MISSING
				|| errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
				|| errorCode == ConnectionResult.SERVICE_DISABLED;
	}

	/**
	 * @return a dialog that names the problem, null for codes that are not user recoverable.
	 *         requestCode is unused: the dialog starts no activity.
	 */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		String message;
		switch (errorCode) {
			case ConnectionResult.SERVICE_MISSING:
				message = "Die Google Play-Dienste fehlen auf diesem Gerät. Diese Funktion ist ohne sie nicht verfügbar.";
				break;
			case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
				message = "Die Google Play-Dienste müssen aktualisiert werden.";
				break;
			case ConnectionResult.SERVICE_DISABLED:
				message = "Die Google Play-Dienste sind deaktiviert.";
				break;
			default:
				return null;
		}
		return new AlertDialog.Builder(activity).setTitle("Google Play-Dienste")
				.setMessage(message).setPositiveButton(android.R.string.ok, null).create();
	}
}
