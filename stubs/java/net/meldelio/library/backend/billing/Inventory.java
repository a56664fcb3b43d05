/*
 * Stand-in for the billing helper's Inventory (Google's billing sample code): the SKUs owned on the
 * stand-in device, as SkuDetails.
 */
package net.meldelio.library.backend.billing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Inventory {
	private final List<SkuDetails> mSkuDetails = new ArrayList<SkuDetails>();

	Inventory(Collection<String> ownedSkus) {
		for (String sku : ownedSkus) {
			mSkuDetails.add(new SkuDetails(sku));
		}
	}

	public List<SkuDetails> getAllSkuDetails() {
		return new ArrayList<SkuDetails>(mSkuDetails);
	}
}
