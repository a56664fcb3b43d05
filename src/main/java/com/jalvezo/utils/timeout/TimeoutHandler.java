/*
 * Runs a one-shot timeout on an Android Handler tied to the looper of the thread that builds it,
 * and reports expiry to a settable callback. The running flag records whether a timeout is pending
 * and is cleared on cancel or after the callback runs.
 */
package com.jalvezo.utils.timeout;

import android.os.Handler;

public class TimeoutHandler {

	private static final String TAG = TimeoutHandler.class.getName();

	private int mTimeoutMS;
	private TimeoutCallback mCallback;
	private boolean mIsTimeoutRunning;

	private final int MSG = 1;

	private Handler mHandler;

	public TimeoutHandler(int mTimeoutMS) {
		super();
		this.mTimeoutMS = mTimeoutMS;
		mHandler = new Handler();
	}

	public void startTimeout() {
		// Removing any pending run first keeps at most one queued, so calling this again restarts
		// the full delay.
		cancelTimeout();
		mHandler.postDelayed(mTimeoutRunnable, mTimeoutMS);
		setIsTimeoutRunning(true);
	}

	public void cancelTimeout() {
		mHandler.removeCallbacks(mTimeoutRunnable);
		setIsTimeoutRunning(false);
	}

	private Runnable mTimeoutRunnable = new Runnable() {

		@Override
		public void run() {
			// With no callback set, expiry does nothing and the running flag stays true.
			if (mCallback != null) {
				mHandler.removeCallbacks(mTimeoutRunnable);
				mCallback.onTimeoutOccured();
				setIsTimeoutRunning(false);
			}
		}
	};

	public TimeoutCallback getCallback() {
		return mCallback;
	}

	public void setCallback(TimeoutCallback mCallback) {
		this.mCallback = mCallback;
	}

	public boolean isIsTimeoutRunning() {
		return mIsTimeoutRunning;
	}

	public void setIsTimeoutRunning(boolean mIsTimeoutRunning) {
		this.mIsTimeoutRunning = mIsTimeoutRunning;
	}

}
