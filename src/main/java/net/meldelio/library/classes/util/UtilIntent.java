package net.meldelio.library.classes.util;

import android.content.Context;
import android.content.Intent;

/**
 * Broadcasts within the app.
 */
public class UtilIntent {

	/**
	 * Sends a broadcast with the action to the receivers of this app.
	 */
	public static void sendBroadcast(Context context, String action)
	{
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
