/*
 * Stand-in for the billing helper's SkuDetails (Google's billing sample code): only the SKU.
 */
package net.meldelio.library.backend.billing;

public class SkuDetails {
	private final String mSku;

	public SkuDetails(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}
}
