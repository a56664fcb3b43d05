/*
 * Checks whether location is available and measures distances between map coordinates.
 * doLocationChecking builds on isLocationEnabled: when neither the GPS nor the network provider is
 * on, it shows a dialog fragment through the given FragmentManager and returns false so callers
 * can stop their location work.
 */
package com.jalvezo.utils;

import android.app.FragmentManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.jalvezo.dialogs.LocationSettingsDialogFragment;

public class LocationUtils {
	
	public static boolean isLocationEnabled(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return gpsEnabled || networkEnabled; 
	}
	
	public static boolean doLocationChecking(Context context, FragmentManager frgMgr) {
        
        boolean result = true;
		
		if (!isLocationEnabled(context)) {		
			showLocationSettingsDialog(frgMgr);
			result = false;
		}
		
		return result;
	}
	
	private static void showLocationSettingsDialog(FragmentManager frgMgr) {
		final LocationSettingsDialogFragment frag = LocationSettingsDialogFragment.getInstance();
		frag.show(frgMgr, "location_settings_dialog");
	}
	
	public static float computeDistance(LatLng start, LatLng destination) {
		// distanceBetween puts the distance in metres at index 0 and the initial bearing at index
		// 1; only the distance is returned.
		float[] results = new float[2];
		
		Location.distanceBetween(start.latitude, start.longitude, 
				destination.latitude, destination.longitude, results);
		
		return results[0];	
	}

}
