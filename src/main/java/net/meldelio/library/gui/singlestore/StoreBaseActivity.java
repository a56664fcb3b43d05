/*
 * Provides the shared base for store screens: loading the edition list, in-app billing setup, push
 * registration and an info dialog. onCreate starts LoadEditionsTask through startLoading. Its
 * callback stores the result in mDataset and passes it to the subclass's buildList, so subclasses
 * receive data only through that method. Billing runs in two asynchronous steps: setup, then an
 * inventory query whose SKUs are written to PurchasePreferenceHelper. The info menu item and
 * dialog appear only when the matching setting is on.
 */
package net.meldelio.library.gui.singlestore;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import net.meldelio.library.R;
import net.meldelio.library.backend.billing.IabHelper;
import net.meldelio.library.backend.billing.IabResult;
import net.meldelio.library.backend.billing.Inventory;
import net.meldelio.library.backend.billing.SkuDetails;
import net.meldelio.library.classes.ProjectProperties;
import net.meldelio.library.classes.SettingsConstants;
import net.meldelio.library.classes.preferences.PurchasePreferenceHelper;
import com.jalvezo.utils.MyLog;
import net.meldelio.library.classes.util.UtilInfo;
import net.meldelio.library.entities.Edition;
import net.meldelio.library.entities.Editions;
import com.jalvezo.activities.SimpleActivity;
import net.meldelio.library.gui.all.CustomActionItemHelper;
import net.meldelio.library.gui.start.task.StorePushIDTask;
import net.meldelio.library.gui.store.interfaces.IBillingSupportedInterface;
import net.meldelio.library.gui.store.task.LoadEditionsTask;

public abstract class StoreBaseActivity extends SimpleActivity implements IBillingSupportedInterface {
	private final static String TAG = StoreBaseActivity.class.getName();
	/**
	 * Null until a load finishes; subclasses read it to find the edition the user picked.
	 */
	protected Editions mDataset;
	/**
	 * Passed unchanged to each LoadEditionsTask; it stays null unless a subclass sets it before
	 * loading.
	 */
	protected String mCurrentSwitchValue = null;
	/**
	 * Created only in setupBilling, so it is null whenever billing is not set up.
	 */
	protected IabHelper mIabHelper;
	protected boolean mIsBillingSupported;

	protected Edition mSelectedEdition;

	/**
	 * Inventory is queried only after setup succeeds, because the query needs a finished setup.
	 * The null check skips the query if no helper is held.
	 */
	private IabHelper.OnIabSetupFinishedListener iabSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
		public void onIabSetupFinished(IabResult result)
		{
			if (!result.isSuccess()) {
				// Oh no, there was a problem.
				MyLog.e(TAG, "problem iab setup");
			}
			else if (mIabHelper != null) {
				// Hooray, IAB is fully set up. Now, let's get an inventory of
				// stuff we own.
				MyLog.d(TAG, "Setup successful. Querying inventory.");
				mIabHelper.queryInventoryAsync(true, mGotInventoryListener);
			}
		}
	};

	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inv)
		{

			if (result.isFailure()) {
				// handle error here
				MyLog.e(TAG, "problem query inventory");
			}
			else {
				// Every SKU with details in the returned inventory is stored as purchased under
				// its SKU id.
				for (SkuDetails skuDetail : inv.getAllSkuDetails()) {
					PurchasePreferenceHelper.setPurchaseStatus(StoreBaseActivity.this, skuDetail.getSku(), true);
				}
			}
		}
	};

	/**
	 * onLoadStart turns on the spinner. onLoadFinished stores the result before calling buildList,
	 * so the subclass can read mDataset while building. onError shows a toast and turns the
	 * spinner off, leaving mDataset as it was.
	 */
	private LoadEditionsTask.OnLoadEditionsInterface loadCallback = new LoadEditionsTask.OnLoadEditionsInterface() {
		@Override
		public void onLoadStart()
		{
			MyLog.d(TAG, "onLoadStart");
			setProgressBarIndeterminateVisibility(true);
		}

		@Override
		public void onLoadFinished(Editions result)
		{
			mDataset = result;
			buildList(result);
		}

		@Override
		public void onError(String msg)
		{
			MyLog.d(TAG, "onError");
			Toast.makeText(getApplicationContext(), R.string.error_refresh_store, Toast.LENGTH_LONG)
					.show();
			setProgressBarIndeterminateVisibility(false);
		}
	};

	/**
	 * Used as the item id when the info action item is added to the menu.
	 */
	private final static int MENU_INFO = 11;

	/**
	 * Identifies the info dialog in showDialog, onCreateDialog and dismissDialog; all three must
	 * use the same value.
	 */
	private final static int DIALOG_INFO = 1;

	private View.OnClickListener onInfoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			showDialog(DIALOG_INFO, null);
		}
	};

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Loads the edition list when none is held; otherwise rebuilds the screen from the held
		// data without a new request.
		if (mDataset == null) {
			startLoading();
		}
		else {
			buildList(mDataset);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Lets the GCM library release what it registered for this context when the activity goes
		// away.
		GCMRegistrar.onDestroy(this);
	}

	/**
	 * starts the setup process of google billing
	 */
	protected void setupBilling()
	{
		// Setup is asynchronous; the result arrives in iabSetupFinishedListener, which then starts
		// the inventory query.
		mIabHelper = new IabHelper(this,
				ProjectProperties.getInstance().getStringProperty(SettingsConstants.PAI));

		mIabHelper.enableDebugLogging(true);
		mIabHelper.startSetup(iabSetupFinishedListener);
	}

	/**
	 * tries to register a pushitem at registration service
	 */
	protected void registerPush()
	{
		try {
			// GCM throws UnsupportedOperationException on devices without push support; the method
			// then returns without registering.
			GCMRegistrar.checkDevice(this);
		} catch (UnsupportedOperationException e) {
			MyLog.d(TAG, "no push service on this device");
			return;
		}

		String regId = GCMRegistrar.getRegistrationId(this);

		MyLog.d(TAG, "id: " + regId);

		// The GCM library returns an empty string when the device has no registration yet, so a
		// new registration is started; an existing id is sent on through StorePushIDTask instead.
		if (regId.equals("")) {
			MyLog.d(TAG, "register a push id");
			MyLog.d(TAG, "push project id: " + getString(R.string.c2dm_email));
			GCMRegistrar.register(this, getString(R.string.c2dm_email));
		}
		else {
			new StorePushIDTask(this, true).execute(regId);
		}

	}

	/**
	 * starts download of the editions list
	 */
	public void startLoading()
	{
		MyLog.d(TAG, "start loading");
		// Each call creates a new task, since an AsyncTask can run only once; the callback and
		// switch value must be set before execute.
		LoadEditionsTask task = new LoadEditionsTask(this);
		task.setCallback(loadCallback);
		task.setSwitchValue(mCurrentSwitchValue);
		task.execute();
	}

	abstract public void buildList(Editions result);

	@Override
	public void setBillingSupported(boolean supported)
	{
		mIsBillingSupported = supported;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		boolean useInfoButton = ProjectProperties.getInstance().getBooleanProperty(
				SettingsConstants.USE_INFO_BUTTON);

		// The info item is added only when the setting is on; its click shows the info dialog with
		// a null bundle.
		if (useInfoButton) {
			CustomActionItemHelper.addCustomActionItem(menu, MENU_INFO, 1, R.drawable.flat_imprint,
					"", onInfoClickListener);
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Forwards to the single-argument version and ignores args, so showDialog with a bundle builds
	 * the same dialogs.
	 */
	protected Dialog onCreateDialog(int id, Bundle args)
	{
		return onCreateDialog(id);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		MyLog.d(TAG, "create dialog ");
		Dialog dialog = null;

		switch (id) {
			case DIALOG_INFO:
				View dialogView = View.inflate(this, R.layout.dialog_info, null);

				WebView web = (WebView) dialogView.findViewById(R.id.webInfo);
				// Loads the info HTML from UtilInfo as a string with a null base URL, so the page
				// is not tied to any base address.
				web.loadDataWithBaseURL(null, UtilInfo.getInfoFileData(this), "text/html", "UTF-8",
						null);

				boolean useDark = ProjectProperties.getInstance().getBooleanProperty(
						SettingsConstants.USES_DARK_STORE_VIEW);
				if (useDark) {
					web.setBackgroundColor(Color.BLACK);
				}

				MyLog.d(TAG, "return dialog");
				dialog = new AlertDialog.Builder(this).setTitle(R.string.app_name)
						.setView(dialogView)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// dismissDialog keeps the managed dialog cached, so showing the
								// info again reuses the one built here rather than calling this
								// method again.
								dismissDialog(DIALOG_INFO);
							}
						}).create();
				break;
			default:
				// Any id other than DIALOG_INFO is left to the superclass.
				dialog = super.onCreateDialog(id);
		}

		return dialog;
	};

}
