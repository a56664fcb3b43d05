/*
 * Receives the registration id once background GCM registration has obtained it.
 */
package com.jalvezo.utils.gcm;

public interface GCMRegistrationCallback {
	public void onStoreGcmID(String registrationId);
}
