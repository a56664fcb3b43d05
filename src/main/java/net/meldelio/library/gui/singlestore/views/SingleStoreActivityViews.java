/*
 * Looks up the single store screen's ad container, ad view and progress bar once, so callers read
 * fields. The activity's content view must be set before construction, or the fields are null.
 */
package net.meldelio.library.gui.singlestore.views;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdView;

import net.meldelio.library.R;

/**
 * Keeps the single store screen's child views, each found once by id.
 */
public class SingleStoreActivityViews {

	public LinearLayout llAd;
	public AdView adView;
	public ProgressBar progress;

	public SingleStoreActivityViews(Activity activity)
	{
		llAd = (LinearLayout) activity.findViewById(R.id.llAd);
		adView = (AdView) activity.findViewById(R.id.adView);
		progress = (ProgressBar) activity.findViewById(R.id.progress);
	}
}
