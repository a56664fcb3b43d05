package net.meldelio.library.gui.store.interfaces;

/**
 * Told whether in-app billing works on this device.
 */
public interface IBillingSupportedInterface {

	void setBillingSupported(boolean supported);
}
