/*
 * Stores one purchase flag per SKU through BasePreferenceHelper.saveBoolean, using a key made of a
 * prefix and the SKU.
 */
package net.meldelio.library.classes.preferences;

import android.content.Context;

import com.jalvezo.preferences.BasePreferenceHelper;

/**
 * Keeps per SKU whether it was bought.
 */
public class PurchasePreferenceHelper extends BasePreferenceHelper {
	/**
	 * Key prefix: for example, SKU "abc" is stored under "prefs_purchase_abc".
	 */
	private static final String PREFS_PURCHASE = "prefs_purchase_";

	public static void setPurchaseStatus(Context context, String sku, boolean purchased)
	{
		saveBoolean(context, PREFS_PURCHASE + sku, purchased);
	}
}
