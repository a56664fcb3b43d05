/*
 * Hides or toggles the on-screen keyboard through the Activity's InputMethodManager. hideSoftInput
 * needs the window token of a view in the focused window; toggleSoftInput shows the keyboard
 * implicitly if hidden and hides it otherwise.
 */
package com.jalvezo.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

public class SoftInputUtils {

	public static void hideSoftInput(IBinder binder, Activity act) {
		InputMethodManager imm = (InputMethodManager) act
				.getSystemService(Context.INPUT_METHOD_SERVICE);
			   	imm.hideSoftInputFromWindow(binder, 0);
        
	}
	
	public static void toggleSoftInput(Activity act) {
		InputMethodManager imm = (InputMethodManager) act
				.getSystemService(Context.INPUT_METHOD_SERVICE);
			   	imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

	}
}
