/*
 * Shows the download dialog for one edition passed in the arguments. For a free edition,
 * confirming broadcasts RECEIVER_ITEM_BOUGHT at once. For a paid one, buy sets up in-app billing
 * and launches the purchase with the edition id as SKU. A success records the purchase in
 * preferences before the same broadcast. The steps run in order through callbacks: setup, then the
 * purchase flow, then its result. A failure at setup or at purchase shows a toast and sends no
 * broadcast.
 */
package net.meldelio.library.gui.store.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jalvezo.utils.MyLog;

import net.meldelio.library.R;
import net.meldelio.library.backend.billing.IabHelper;
import net.meldelio.library.backend.billing.IabResult;
import net.meldelio.library.backend.billing.Purchase;
import net.meldelio.library.classes.Constants;
import net.meldelio.library.classes.ProjectProperties;
import net.meldelio.library.classes.SettingsConstants;
import net.meldelio.library.classes.preferences.PurchasePreferenceHelper;
import net.meldelio.library.entities.Edition;

/**
 * Download dialog with the edition's title. A free edition is handed on at once, a paid one
 * after a successful purchase: both by the broadcast RECEIVER_ITEM_BOUGHT (extra "edition"),
 * whose receiver starts the download.
 */
public class ExtendedDownloadDialogFragment extends DialogFragment {
	private static final String TAG = ExtendedDownloadDialogFragment.class.getName();
	private static final String ARG_EDITION = "edition";
	private static final String ARG_BUTTON_TITLE = "buttonTitle";
	private static final int PURCHASE_REQUEST_CODE = 1;

	public static ExtendedDownloadDialogFragment newInstance(Edition edition, String buttonTitle)
	{
		ExtendedDownloadDialogFragment frag = new ExtendedDownloadDialogFragment();
		Bundle args = new Bundle();
		// The edition is stored as a Parcelable argument, so the dialog can rebuild it when the
		// fragment is recreated.
		args.putParcelable(ARG_EDITION, edition);
		args.putString(ARG_BUTTON_TITLE, buttonTitle);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// The edition is final so the button listener can use it. The listener reads getActivity()
		// only at tap time.
		final Edition edition = getArguments().getParcelable(ARG_EDITION);

		return new AlertDialog.Builder(getActivity())
				.setTitle(edition.getTitle())
				.setPositiveButton(getArguments().getString(ARG_BUTTON_TITLE),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								if (edition.isFree()) {
									sendItemBought(getActivity(), edition);
								}
								else {
									buy(getActivity(), edition);
								}
							}
						})
				.setNegativeButton(R.string.cancel, null)
				.create();
	}

	private static void sendItemBought(Context context, Edition edition)
	{
		// The same broadcast serves free and bought editions, so the receiver starts the download
		// without knowing which path sent it.
		Intent intent = new Intent(Constants.RECEIVER_ITEM_BOUGHT);
		// setPackage limits delivery to this app's own receivers.
		intent.setPackage(context.getPackageName());
		intent.putExtra("edition", edition);
		context.sendBroadcast(intent);
	}

	/**
	 * Buys the edition (its id is the SKU); only a successful purchase starts the download.
	 */
	private static void buy(final Activity activity, final Edition edition)
	{
		// Each purchase makes its own helper, built with the settings value PAI.
		final IabHelper iabHelper = new IabHelper(activity, ProjectProperties.getInstance()
				.getStringProperty(SettingsConstants.PAI));

		final IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
			@Override
			public void onIabPurchaseFinished(IabResult result, Purchase info)
			{
				if (result.isSuccess()) {
					MyLog.d(TAG, "bought: " + edition.getID());
					// The status is saved as true under the edition id before the broadcast, so
					// the edition counts as bought even if its download never starts.
					PurchasePreferenceHelper.setPurchaseStatus(activity, edition.getID(), true);
					sendItemBought(activity, edition);
				}
				else {
					MyLog.d(TAG, "not bought: " + edition.getID());
					// A cancelled or failed purchase sends no broadcast, so nothing is downloaded.
					Toast.makeText(activity, R.string.error_purchase, Toast.LENGTH_LONG).show();
				}
			}
		};

		iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result)
			{
				if (result.isSuccess()) {
					// The edition id is the SKU. The flow starts only inside the setup callback,
					// because it needs a finished setup.
					iabHelper.launchPurchaseFlow(activity, edition.getID(), PURCHASE_REQUEST_CODE,
							purchaseListener);
				}
				else {
					MyLog.e(TAG, "problem iab setup");
					Toast.makeText(activity, R.string.error_purchase, Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
