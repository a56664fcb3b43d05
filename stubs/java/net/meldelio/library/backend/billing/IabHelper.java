/*
 * Stand-in for the in-app billing helper (IabHelper of Google's billing sample code, which the app
 * kept in net.meldelio.library.backend.billing; not in the first commit). No billing service is
 * reached and the answers come at once, on the caller's thread: setup succeeds, the inventory holds
 * the owned SKUs, and a purchase succeeds only for an owned SKU. Nothing is owned (the stand-in
 * answers unpaid) unless a test's own call to setOwnedForTest makes a SKU owned; nothing in the app
 * calls it.
 */
package net.meldelio.library.backend.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {

	private static final String TAG = "IabHelper";

	/** Response codes of IabResult. */
	static final int RESPONSE_OK = 0;
	static final int RESPONSE_USER_CANCELED = 1;

	/** SKUs owned on the stand-in device (set by tests only). */
	private static final Set<String> sOwnedSkus = new HashSet<String>();

	private boolean mDebugLog = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	/**
	 * The key is not checked: nothing is signed on the stand-in device.
	 */
	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		logDebug("startSetup");
		listener.onIabSetupFinished(new IabResult(RESPONSE_OK, "Setup successful."));
	}

	/**
	 * Answers at once with the owned SKUs; querySkuDetails makes no difference here.
	 */
	public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory(getOwnedSkus());
		logDebug("queryInventory: " + inventory.getAllSkuDetails().size() + " owned");
		listener.onQueryInventoryFinished(new IabResult(RESPONSE_OK, "Inventory refresh successful."),
				inventory);
	}

	/**
	 * Succeeds with a Purchase for an owned SKU; otherwise fails (not bought) with a null Purchase.
	 * No purchase screen is shown and requestCode is unused.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener) {
		logDebug("launchPurchaseFlow: " + sku);
		if (getOwnedSkus().contains(sku)) {
			listener.onIabPurchaseFinished(new IabResult(RESPONSE_OK, "Success"), new Purchase(sku));
		} else {
			listener.onIabPurchaseFinished(new IabResult(RESPONSE_USER_CANCELED,
					"Kauf nicht abgeschlossen: " + sku), null);
		}
	}

	/** For tests: makes sku owned on the stand-in device. */
	public static void setOwnedForTest(String sku) {
		synchronized (sOwnedSkus) {
			sOwnedSkus.add(sku);
		}
	}

	/** For tests: nothing is owned again. */
	public static void clearOwnedForTest() {
		synchronized (sOwnedSkus) {
			sOwnedSkus.clear();
		}
	}

	private static List<String> getOwnedSkus() {
		synchronized (sOwnedSkus) {
			return new ArrayList<String>(sOwnedSkus);
		}
	}

	private void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(TAG, msg);
		}
	}
}
