/*
 * Lists the feed items of one section and shows a chosen item's detail page, either in this
 * fragment's own web view when the layout has a details pane or in ArticleActivity otherwise.
 * setRessort and reloadRessort fetch the list through LoadFeedTask; its callback fills the
 * FeedAdapter and, in dual-pane mode, loads the selected item's detail through LoadDetailFeedTask.
 * The fragment is retained, so the adapter and mSelectedPosition outlive the views rebuilt in
 * onCreateView. Only the dual-pane flag goes into a Parcel.
 */
package de.meldelio.bayernkurier.gui.fragments.rss;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

import com.jalvezo.utils.MyLog;

import de.meldelio.bayernkurier.R;
import de.meldelio.bayernkurier.backend.rss.LoadDetailFeedTask;
import de.meldelio.bayernkurier.backend.rss.LoadFeedTask;
import de.meldelio.bayernkurier.entities.Item;
import de.meldelio.bayernkurier.gui.MainActivity;
import de.meldelio.bayernkurier.gui.fragments.rss.adapter.FeedAdapter;
import de.meldelio.bayernkurier.gui.fragments.rss.views.RssFragmentViews;

import java.util.ArrayList;

public class RssFragment extends Fragment implements Parcelable {

	private static final String TAG = RssFragment.class.getName();

	private FeedAdapter mAdapter;

	/**
	 * Index of the item shown or to be shown; -1 from onCreate until the first view is built, at
	 * least 0 afterwards.
	 */
	private int mSelectedPosition;

	private RssFragmentViews views;

	/**
	 * True when the inflated layout has the details pane; recomputed from the views in
	 * onCreateView and onResume.
	 */
	private boolean mIsDualPane;

	private String mRessort;

	public static final Parcelable.Creator<RssFragment> CREATOR = new Parcelable.Creator<RssFragment>() {

		@Override
		public RssFragment createFromParcel(Parcel in) {
			return new RssFragment(in);
		}

		@Override
		public RssFragment[] newArray(int size) {
			return new RssFragment[size];
		}
	};

	public RssFragment() {
		super();
	}

	public RssFragment(Parcel in) {
		super();
		this.readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The flag travels as a one-element boolean array, and readFromParcel unpacks it in the
		// same shape.
		dest.writeBooleanArray(new boolean[] { mIsDualPane });
	}

	private void readFromParcel(Parcel in) {
		boolean[] b_mIsDualPane = new boolean[1];
		in.readBooleanArray(b_mIsDualPane);
		mIsDualPane = b_mIsDualPane[0];
	}

	public static RssFragment newInstance() {
		RssFragment frag = new RssFragment();
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps mAdapter, mRessort and mSelectedPosition across activity
		// recreation while only the views are rebuilt.
		this.setRetainInstance(true);
		mSelectedPosition = -1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_rss, null);
		views = new RssFragmentViews(layout);
		// On first creation onCreate left mSelectedPosition at -1, so this check fails before
		// mAdapter, which initList creates, is read; on a rebuilt view the previously selected
		// item's detail is reloaded and scrolled to.
		if (mSelectedPosition >= 0 && mSelectedPosition < mAdapter.getCount()) {
			startDetailLoading(mAdapter.getItem(mSelectedPosition).getUrl());
			views.listNews.smoothScrollToPosition(mSelectedPosition);
		}
		initList();
		// After the first view the selection defaults to the first item, so the dual-pane feed
		// callback has an item to load.
		if (mSelectedPosition < 0) {
			mSelectedPosition = 0;
		}
		// A null rlDetails lookup is taken to mean the layout has no details pane.
		mIsDualPane = views.rlDetails != null;
		return layout;
	}

	public void setRessort(String ressort) {
		mRessort = ressort;
		// Resetting to 0 before loading makes the feed callback show the new section's first item
		// in dual-pane mode.
		mSelectedPosition = 0;
		startLoading();
	}

	@Override
	public void onResume() {
		super.onResume();
		mIsDualPane = views.rlDetails != null;
	}

	public void reloadRessort() {
		mSelectedPosition = 0;
		startLoading();
	}

	private LoadFeedTask.FeedLoadInterface mFeedCallback = new LoadFeedTask.FeedLoadInterface() {

		@Override
		public void onStartLoading() {
			MyLog.d(TAG, "loadfeed Task");
			if (getActivity() != null) {
				getActivity().setProgressBarIndeterminateVisibility(true);
			}
		}

		@Override
		public void onFeedLoaded(ArrayList<Item> feed, String ressortName) {

			// The task can finish after the fragment is detached; with no activity the result is
			// dropped.
			if (getActivity() != null) {
				getActivity().setProgressBarIndeterminateVisibility(false);
				// A null feed counts as a failed load; the cast requires the host activity to be a
				// MainActivity.
				if (feed != null) {
					mAdapter.setDataset(feed);
					views.listNews.smoothScrollToPosition(mSelectedPosition);
					if (mIsDualPane) {
						MyLog.d(TAG, "load item: " + mSelectedPosition);
						// Guards against a shorter new feed, for example position 5 with a 3-item
						// feed skips the detail load.
						if (mSelectedPosition < mAdapter.getCount()) {
							startDetailLoading(mAdapter.getItem(mSelectedPosition).getUrl());
						}
					}

				} else {
					((MainActivity) getActivity()).showLoadingErrorDialog();
				}

			}
		}
	};

	private void initList() {
		// The adapter is created once and reused by rebuilt views, so the retained fragment keeps
		// its loaded list.
		if (mAdapter == null) {
			mAdapter = new FeedAdapter(getActivity());
		}
		views.listNews.setAdapter(mAdapter);
		views.listNews.setOnItemClickListener(onItemClickListener);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Stored so that rebuilt views and later feed loads return to this item.
			mSelectedPosition = position;
			if (mIsDualPane) {
				startDetailLoading(mAdapter.getItem(mSelectedPosition).getUrl());
			} else {
				final Intent articleIntent = new Intent(getActivity(), ArticleActivity.class);
				// The item is passed as a parcelable under the key ArticleActivity reads.
				articleIntent.putExtra("item", mAdapter.getItem(mSelectedPosition));
				startActivity(articleIntent);
			}
		}
	};

	private void startLoading() {
		new LoadFeedTask(mFeedCallback).execute(mRessort);
	}

	private void startDetailLoading(String detailUrl) {
		MyLog.d(TAG, "load detail: " + detailUrl);
		new LoadDetailFeedTask(loadCallback).execute(detailUrl);
	}

	private LoadDetailFeedTask.FeedLoadInterface loadCallback = new LoadDetailFeedTask.FeedLoadInterface() {

		@Override
		public void onLoadStarted() {
			// The null check lets the callback run on a layout without the progress view.
			if (views.progress != null) {
				views.progress.setVisibility(View.VISIBLE);
				views.web.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFeedLoaded(String data) {
			// Unlike ArticleFragment, the HTML is not cached; a rebuilt view downloads it again
			// from the selected item's URL.
			loadWeb(data);
		}
	};

	private void loadWeb(String data) {
		if (getActivity() != null) {
			// TextUtils.isEmpty also covers null, so both null and "" become the error page.
			if (data == null || TextUtils.isEmpty(data)) {
				data = getErrorData(); // show error page if Data empty
			}
			// Skipped when the layout has no web view, so nothing is rendered in single-pane mode.
			if (views.web != null) {
				views.web.setWebViewClient(webClient);
				views.web.loadDataWithBaseURL("fake://not/needed", data, "text/html", "utf-8", "");
			}
		}

	}

	private WebViewClient webClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			// Success and error both swap the spinner for the page; this client is attached only
			// after loadWeb found views.web non-null.
			views.progress.setVisibility(View.GONE);
			views.web.setVisibility(View.VISIBLE);
		};

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			views.progress.setVisibility(View.GONE);
			views.web.setVisibility(View.VISIBLE);
		};
	};

	private String getErrorData() {
		StringBuffer buf = new StringBuffer();
		String errorString = "Es ist ein Fehler aufgetreten. Bitte versuchen Sie es erneut.";
		buf.append("<html><body><h1>" + errorString + "</h1></body></html>");
		return buf.toString();
	}
}
