/*
 * Stand-in for Google Play services' com.google.android.gms.ads.AdView (not served): an empty view.
 * The stand-in ad service answers nothing, so loadAd shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * No ad arrives: the view stays empty.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
