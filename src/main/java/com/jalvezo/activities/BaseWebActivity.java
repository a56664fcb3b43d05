/*
 * Hosts a WebView from activity_web and shows the title-bar progress spinner while a page loads.
 * Subclasses call startLoading after onCreate, which attaches the client and loads the URL.
 */
package com.jalvezo.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlavex.utils.R;
import com.jalvezo.activities.views.BaseWebActivityViews;

public class BaseWebActivity extends Activity {

	private BaseWebActivityViews views;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The feature has to be requested before setContentView, which otherwise throws, so that
		// the spinner has a bar to appear in.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		setProgressBarIndeterminateVisibility(false);
		// This is created after setContentView because its constructor looks up R.id.web in the
		// inflated layout.
		views = new BaseWebActivityViews(this);
	}

	private WebViewClient webClient = new WebViewClient() {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			setProgressBarIndeterminateVisibility(true);
		};

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			setProgressBarIndeterminateVisibility(false);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			setProgressBarIndeterminateVisibility(false);
		};


	};
	
	protected void startLoading(String url){
		views.web.setWebViewClient(webClient);
		views.web.loadUrl(url);
	}


}
