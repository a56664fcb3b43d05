package com.jalvezo.utils.gcm;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class GCMRegisterHelper {

	/**
	 * Registers the app at GCM in the background and passes the received
	 * registration id to the callback.
	 */
	public static void registerApp(final Context context,
			final GCMRegistrationCallback callback, final String senderID) {
		// Registration does blocking network I/O, so it runs off the main thread. The callback is
		// therefore invoked on the background thread.
		new AsyncTask<Void, Void, Void>() {

			protected Void doInBackground(Void... params) {
				try {

					GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);

					String regid = gcm.register(senderID);

					if (callback != null) {
						callback.onStoreGcmID(regid);
					}
				} catch (IOException ex) {
				}
				return null;
			}

			protected void onPostExecute(Void msg) {
			}
		}.execute();

	}

}
