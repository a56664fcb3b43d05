/*
 * Stand-in for Google Play services' com.google.android.gms.ads.AdRequest (not served): an empty
 * request; the stand-in ad service answers nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
