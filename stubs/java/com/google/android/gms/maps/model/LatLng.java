/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.LatLng (served only as an
 * AAR): a plain pair of coordinates in degrees, taken as given.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
