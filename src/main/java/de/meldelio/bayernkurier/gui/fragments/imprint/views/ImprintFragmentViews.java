/*
 * Holds the web view found in an inflated imprint layout; the lookup runs once, when the holder is
 * built from its root view.
 */
package de.meldelio.bayernkurier.gui.fragments.imprint.views;

import android.view.View;
import android.webkit.WebView;

import de.meldelio.bayernkurier.R;

public class ImprintFragmentViews{

	public View row;
	public WebView web;


	public ImprintFragmentViews(View row) {
		super();
		this.row = row;
		initViewComponents();
	}

	public void initViewComponents() {
		web = (WebView)row.findViewById(R.id.web);

	}

}
