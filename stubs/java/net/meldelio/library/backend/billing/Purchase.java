/*
 * Stand-in for the billing helper's Purchase (Google's billing sample code): only the SKU bought.
 */
package net.meldelio.library.backend.billing;

public class Purchase {
	private final String mSku;

	public Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}
}
