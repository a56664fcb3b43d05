/*
 * Reports whether location is available, meaning the GPS or the network provider is enabled; it
 * gives the same answer as LocationUtils.isLocationEnabled.
 */
package com.jalvezo.utils;

import android.content.Context;
import android.location.LocationManager;

public class SettingsUtils {
	
	public static boolean isLocationProviderEnabled(Context context) {
        LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean gpsEnabled = service
          .isProviderEnabled(LocationManager.GPS_PROVIDER);
        
        boolean networkEnabled = service
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

         return gpsEnabled || networkEnabled;
    }

}
