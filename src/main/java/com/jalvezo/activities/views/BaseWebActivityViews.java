/*
 * Holds the WebView found in the given activity's layout. The lookup runs in the constructor, so
 * the activity must have set its content before this is created.
 */
package com.jalvezo.activities.views;

import android.webkit.WebView;

import com.fenlavex.utils.R;
import com.jalvezo.activities.BaseWebActivity;

public class BaseWebActivityViews {

	public BaseWebActivity activity;
	public WebView web;
	
	public BaseWebActivityViews(BaseWebActivity activity) {
		this.activity = activity;
		initViewComponents();
	}

	public void initViewComponents() {
		web = (WebView) activity.findViewById(R.id.web);
	}
	
	
}
