/*
 * Downloads the detail page for one feed item and renders the returned HTML in a web view, showing
 * a progress indicator until rendering finishes or fails. setItem starts a LoadDetailFeedTask,
 * whose callback stores the HTML in mData and loads it. mData is saved in the instance state
 * bundle, so a recreated view re-renders it without a new download. The item and HTML can also be
 * written to and read back from a Parcel.
 */
package de.meldelio.bayernkurier.gui.fragments.rss;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvezo.utils.MyLog;

import de.meldelio.bayernkurier.R;
import de.meldelio.bayernkurier.backend.rss.LoadDetailFeedTask;
import de.meldelio.bayernkurier.entities.Item;
import de.meldelio.bayernkurier.gui.fragments.rss.views.ArticleFragmentViews;

public class ArticleFragment extends Fragment implements Parcelable {

	private static final String TAG = ArticleFragment.class.getName();

	private static final long serialVersionUID = 4187521714506981370L;

	private ArticleFragmentViews views;

	private String mData;

	private Item mItem;

	public static final Parcelable.Creator<ArticleFragment> CREATOR = new Parcelable.Creator<ArticleFragment>() {

		@Override
		public ArticleFragment createFromParcel(Parcel in) {
			return new ArticleFragment(in);
		}

		@Override
		public ArticleFragment[] newArray(int size) {
			return new ArticleFragment[size];
		}
	};

	public ArticleFragment() {
		super();
	}

	public ArticleFragment(Parcel in) {
		super();
		this.readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order, item then HTML, must match the read order in readFromParcel.
		dest.writeParcelable(mItem, flags);
		dest.writeString(mData);
	}

	private void readFromParcel(Parcel in) {

		// The item's class loader is passed so the nested parcelable can be unmarshalled.
		mItem = in.readParcelable(Item.class.getClassLoader());
		mData = in.readString();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View layout = inflater.inflate(R.layout.fragment_article, null);
		views = new ArticleFragmentViews(layout);
		// On recreation the saved HTML is rendered directly; a missing string becomes null and
		// falls through to the error page in loadWeb.
		if (savedInstanceState != null) {
			mData = savedInstanceState.getString("data");
			loadWeb(mData);
		}
		return layout;
	}

	private LoadDetailFeedTask.FeedLoadInterface loadCallback = new LoadDetailFeedTask.FeedLoadInterface() {

		@Override
		public void onLoadStarted() {
			views.progress.setVisibility(View.VISIBLE);
			views.web.setVisibility(View.GONE);

		}

		@Override
		public void onFeedLoaded(String data) {
			// Caching the HTML here is what onSaveInstanceState saves and what setItem checks to
			// decide whether to download again.
			mData = data;
			loadWeb(data);
		}
	};

	private void startLoading() {
		// mItem must be set before this runs; setItem assigns it first.
		MyLog.d(TAG, "load: " + mItem.getUrl());
		new LoadDetailFeedTask(loadCallback).execute(mItem.getUrl());
	}

	private WebViewClient webClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			// Success and error both hide the spinner and show the web view, reversing what
			// onLoadStarted did.
			views.progress.setVisibility(View.GONE);
			views.web.setVisibility(View.VISIBLE);
		};

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			views.progress.setVisibility(View.GONE);
			views.web.setVisibility(View.VISIBLE);
		};
	};

	private void loadWeb(String data) {
		if (getActivity() != null) {
			// TextUtils.isEmpty also returns true for null, so both null and "" become the error
			// page.
			if (data == null || TextUtils.isEmpty(data)) {
				data = getErrorData(); // show error page if Data empty
			}
			views.web.setWebViewClient(webClient);
			// The HTML is loaded as a string; relative references in it resolve against the given
			// base URL, and the last argument is the history URL.
			views.web.loadDataWithBaseURL("fake://not/needed", data, "text/html", "utf-8", "");
		}
	}

	private String getErrorData() {
		StringBuffer buf = new StringBuffer();
		String errorstring = "Es ist ein Fehler aufgetreten. Bitte versuchen Sie es erneut.";
		buf.append("<html><body><h1>" + errorstring + "</h1></body></html>");
		return buf.toString();
	}

	public void setItem(Item item) {
		// Loading starts only while no HTML is cached, so after a completed download or a restored
		// state a later call keeps the old page and leaves mItem unchanged.
		if (TextUtils.isEmpty(mData)) {
			mItem = item;
			startLoading();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("data", mData);
		super.onSaveInstanceState(outState);
	}
}
