/*
 * Receives the notification a TimeoutHandler sends when its scheduled delay elapses.
 */
package com.jalvezo.utils.timeout;

public interface TimeoutCallback {
	public void onTimeoutOccured();
}
