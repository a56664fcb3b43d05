/*
 * Stand-in for the old Google Cloud Messaging client library (com.google.android.gcm.GCMRegistrar),
 * which no repository serves. No server is reached: the device supports pushes when it has the push
 * service's package (com.google.android.gsf), register() makes a new registration id itself (a
 * random UUID) and delivers it to the app's <package>.GCMIntentService the way the device does (a
 * REGISTRATION intent through Context.startService). The id is stored by GCMBaseIntentService when
 * that intent is handled and read back from SharedPreferences by getRegistrationId.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public final class GCMRegistrar {

	/** Preferences file and key that hold the stored registration id. */
	private static final String PREFERENCES = "gcm_standin";
	private static final String PROPERTY_REG_ID = "registration_id";

	private GCMRegistrar() {
	}

	/**
	 * @throws UnsupportedOperationException
	 *             when the device has no push service (package com.google.android.gsf)
	 */
	public static void checkDevice(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context is null");
		}
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gsf", 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new UnsupportedOperationException("Device has no push service");
		}
	}

	/**
	 * Checks that the app declares the permission <package>.permission.C2D_MESSAGE.
	 *
	 * @throws IllegalStateException
	 *             when the manifest does not declare it
	 */
	public static void checkManifest(Context context) {
		checkDevice(context);
		String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
		try {
			context.getPackageManager().getPermissionInfo(permission, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Application does not define permission " + permission);
		}
	}

	/**
	 * @return the registration id stored on registration, "" before
	 */
	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	/**
	 * The stand-in device makes a new registration id and delivers it to the app's
	 * GCMIntentService (action com.google.android.c2dm.intent.REGISTRATION, extra
	 * registration_id). The sender ids are not checked: no server is asked.
	 */
	public static void register(Context context, String... senderIds) {
		checkDevice(context);
		String packageName = context.getPackageName();
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setClassName(packageName, packageName + ".GCMIntentService");
		intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
		context.startService(intent);
	}

	/**
	 * Nothing to release in the stand-in.
	 */
	public static void onDestroy(Context context) {
	}

	/** Stores the id (GCMBaseIntentService, when a registration arrives); "" clears it. */
	static void setRegistrationId(Context context, String regId) {
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
