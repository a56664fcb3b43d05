package com.jalvezo.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

	/**
	 * Returns the versionCode of the context's package as the PackageManager reports it.
	 */
	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen: the package is the running one
			throw new RuntimeException("Could not get package name: " + e);
		}
	}
}
