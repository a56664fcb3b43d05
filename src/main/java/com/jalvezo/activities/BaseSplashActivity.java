/*
 * Shows a splash layout and, after a delay chosen by the subclass, calls doNextScreen. The timer
 * is posted in onResume and cancelled in onPause, so leaving the screen and coming back restarts
 * the full delay.
 */
package com.jalvezo.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public abstract class BaseSplashActivity  extends Activity{
	
	protected abstract int getSplashTimoutInMS();
	protected abstract void doNextScreen();
	protected abstract int getSplashLayoutFile();
	private static Handler mHandler = new Handler();
	
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			doNextScreen();			
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getSplashLayoutFile());
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// The delay is in milliseconds; for example, 2000 runs doNextScreen two seconds after the
		// screen resumes.
		mHandler.postDelayed(runnable,getSplashTimoutInMS());
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		mHandler.removeCallbacks(runnable);
	}
	
	protected void stopSplashTimeout(){
		mHandler.removeCallbacks(runnable);
	}
}
