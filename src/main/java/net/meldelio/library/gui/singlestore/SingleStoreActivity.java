/*
 * Shows a store screen built around one edition, the first in the loaded list. Tapping it opens
 * the detail screen if the edition is already available, or offers a download dialog otherwise.
 * Loading of the list, billing and push setup come from StoreBaseActivity, and the settings decide
 * which of them run. Download progress arrives through downloadCallback, which is bound again on
 * each resume, and every UI change from it is posted to the UI thread.
 */
package net.meldelio.library.gui.singlestore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;

import net.meldelio.library.R;
import net.meldelio.library.backend.download.EditionDownloader;
import net.meldelio.library.backend.download.IDownloadCallback;
import net.meldelio.library.classes.ProjectProperties;
import net.meldelio.library.classes.SettingsConstants;
import net.meldelio.library.classes.statistics.StatisticsWrapper;
import net.meldelio.library.classes.util.EditionUtil;
import com.jalvezo.utils.MyLog;
import net.meldelio.library.entities.Edition;
import net.meldelio.library.entities.Editions;
import net.meldelio.library.gui.detail.DetailActivity;
import net.meldelio.library.gui.singlestore.views.SingleStoreActivityViews;
import net.meldelio.library.gui.store.fragments.SingleStoreDownloadDialog;
import net.meldelio.library.gui.store.interfaces.DialogDownloadInterface;

public class SingleStoreActivity extends StoreBaseActivity implements DialogDownloadInterface {
	private static final String TAG = SingleStoreActivity.class.getName();
	private boolean mUsesInAppBilling;

	private SingleStoreActivityViews views;

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Must come before super.onCreate and setContentView: Android rejects feature requests
		// after content is added, and super.onCreate already starts loading, whose onLoadStart
		// turns on the indeterminate progress spinner.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_store);
		views = new SingleStoreActivityViews(this);

		setActionbar();

		mUsesInAppBilling = ProjectProperties.getInstance().getBooleanProperty(
				SettingsConstants.UsesInAppBilling);

		if (mUsesInAppBilling) {
			setupBilling();
		}

		if (ProjectProperties.getInstance().getBooleanProperty(
				SettingsConstants.UsesPushNotifications)) {
			registerPush();
		}

		if (ProjectProperties.getInstance().getBooleanProperty(SettingsConstants.ShowSingleStoreAd)) {
			loadAd();
		}
		else {
			views.llAd.setVisibility(View.GONE);
		}

		StatisticsWrapper.recordScreenOpen("StoreScreen");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Hands downloadCallback to EditionDownloader again on every resume, so download events
		// are reported to this instance's views.
		EditionDownloader.bindCallback(downloadCallback, this);
	}

	private void loadAd()
	{
		AdRequest adRequest = new AdRequest.Builder().build();

		views.adView.setVisibility(View.VISIBLE);
		views.adView.loadAd(adRequest);
	}

	/**
	 * Only the first edition of mDataset is used. If there is no dataset, an empty list or a null
	 * first entry, the list is loaded again instead; for example, a dataset with zero editions
	 * triggers startLoading and nothing opens.
	 */
	public void onEditionClicked(View v)
	{
		if (mDataset == null || mDataset.getEdition() == null || mDataset.getEdition().isEmpty()
				|| mDataset.getEdition().get(0) == null) {
			startLoading();
		}
		else {
			mSelectedEdition = mDataset.getEdition().get(0);
			// An available edition opens directly; any other edition goes through the download
			// dialog first.
			if (EditionUtil.isEditionAvailable(mSelectedEdition)) {
				openDetail();
			}
			else {
				showDownloadDialog();
			}
		}
	}

	/**
	 * sets the title of the action bar
	 */
	private void setActionbar()
	{
		getActionBar().setTitle(R.string.app_name);
	}

	private void openDetail()
	{
		Intent detailIntent = new Intent(getApplicationContext(), DetailActivity.class);
		// DetailActivity receives the edition under the extra key "extra_edition_object"; both
		// sides must use the same key.
		detailIntent.putExtra("extra_edition_object", mSelectedEdition);
		startActivity(detailIntent);
	}

	private void showDownloadDialog()
	{
		// The dialog only gets the title; the user's choice comes back through this activity's
		// DialogDownloadInterface methods, which act on mSelectedEdition.
		SingleStoreDownloadDialog newFragment = SingleStoreDownloadDialog.newInstance(mSelectedEdition.getTitle());
		newFragment.show(getFragmentManager(), "downloadDialog");
	}

	/**
	 * Called when loading finishes; it only turns off the loading spinner and draws no list. It is
	 * posted with runOnUiThread because it may be reached from outside the UI thread.
	 */
	@Override
	public void buildList(Editions editions)
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				setProgressBarIndeterminateVisibility(false);
			}
		});
	}

	@Override
	public void onBuySelected()
	{

	}

	@Override
	public void onDownloadSelected()
	{
		// Relies on mSelectedEdition having been set in onEditionClicked before the dialog was
		// shown.
		EditionDownloader.startDownloadEdition(downloadCallback, this, mSelectedEdition);
	}

	/**
	 * Receives download events that may arrive off the UI thread, so each method posts its view
	 * changes through runOnUiThread.
	 */
	private IDownloadCallback downloadCallback = new IDownloadCallback() {
		@Override
		public void onError(String edition_id, final int errorCode)
		{
			MyLog.d(TAG, "errorCode: " + errorCode);
			runOnUiThread(new Runnable() {
				@Override
				public void run()
				{
					Toast.makeText(SingleStoreActivity.this, R.string.error_download, Toast.LENGTH_LONG).show();
					// Hides the progress bar so a failed download does not leave a stale partial
					// value on screen.
					views.progress.setVisibility(View.INVISIBLE);
				}
			});
		}

		@Override
		public void onDownloadPartComplete(String edition_id, final int curPage)
		{
			MyLog.d(TAG, "page finished: " + edition_id + " - " + curPage);
			runOnUiThread(new Runnable() {
				@Override
				public void run()
				{
					// The page number is used directly as the progress value; finishing page 3
					// sets the bar to 3 and makes it visible.
					views.progress.setProgress(curPage);
					views.progress.setVisibility(View.VISIBLE);
				}
			});
		}

		@Override
		public void onDownloadFinished(String edition_id)
		{
			runOnUiThread(new Runnable() {
				@Override
				public void run()
				{
					views.progress.setVisibility(View.INVISIBLE);
				}
			});
		}

		@Override
		public void onBindCallbackFinished()
		{
			MyLog.d(TAG, "bindCallbackFinished");
		}
	};

}
