/*
 * Shows the imprint web page in a WebView and reports loading through the host activity.
 * onCreateView builds the views and starts the first load, and reload repeats that load. The
 * WebViewClient turns the activity's progress spinner on while a page loads and off when it
 * finishes or fails. On failure it also hides the WebView and asks MainActivity for its loading
 * error dialog.
 */
package de.meldelio.bayernkurier.gui.fragments.imprint;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.meldelio.bayernkurier.R;
import de.meldelio.bayernkurier.classes.AppConstants;
import de.meldelio.bayernkurier.gui.MainActivity;
import de.meldelio.bayernkurier.gui.fragments.imprint.views.ImprintFragmentViews;

public class ImprintFragment extends Fragment implements Parcelable {

	private ImprintFragmentViews views;

	public ImprintFragment() {
	}

	/**
	 * CREATOR uses this constructor. readFromParcel reads no fields.
	 */
	public ImprintFragment(final Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {

	}

	private void readFromParcel(final Parcel in) {

	}

	public static final Parcelable.Creator<ImprintFragment> CREATOR = new Parcelable.Creator<ImprintFragment>() {
		public ImprintFragment createFromParcel(final Parcel in) {
			return new ImprintFragment(in);
		}

		public ImprintFragment[] newArray(final int size) {
			return new ImprintFragment[size];
		}
	};

	public static ImprintFragment newInstance() {
		final ImprintFragment frag = new ImprintFragment();
		return frag;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View layout = inflater.inflate(R.layout.fragment_imprint, null);

		// loadWeb needs views to be set, so reload works only after this method has run.
		views = new ImprintFragmentViews(layout);
		loadWeb();
		return layout;
	}

	public void reload() {
		loadWeb();
	}

	private void loadWeb() {
		// The client is set before every load so that the callbacks below handle this page.
		views.web.setWebViewClient(webClient);
		// an earlier failed load hid the page
		views.web.setVisibility(View.VISIBLE);
		views.web.loadUrl(AppConstants.IMPRINT_URL);
	}

	private WebViewClient webClient = new WebViewClient() {
		@Override
		public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
			// Callbacks can arrive after the fragment is detached, when getActivity returns null.
			if (getActivity() != null) {
				getActivity().setProgressBarIndeterminateVisibility(true);
			}

		}

		@Override
		public void onPageFinished(final WebView view, final String url) {
			if (getActivity() != null) {
				getActivity().setProgressBarIndeterminateVisibility(false);
			}

		}

		@Override
		public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
			// The WebView stays hidden until the next loadWeb makes it visible again.
			views.web.setVisibility(View.GONE);
			// The cast below requires the host activity to be MainActivity.
			if (getActivity() != null) {
				getActivity().setProgressBarIndeterminateVisibility(false);
				((MainActivity) getActivity()).showLoadingErrorDialog();
			}
		};
	};
}
