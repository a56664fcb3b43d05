/*
 * Posts the push registration id, with this installation's id, to the configured push server on a
 * background thread. It first checks the id and the server URL, and returns false without a
 * request when either is missing. Otherwise it writes the form body, reads the status code and
 * always disconnects. Any IOException gives false, and the result is only logged.
 */
package net.meldelio.library.gui.start.task;

import android.content.Context;
import android.os.AsyncTask;

import com.jalvezo.utils.MyLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import net.meldelio.library.classes.ProjectProperties;
import net.meldelio.library.classes.SettingsConstants;
import net.meldelio.library.classes.util.UtilUDID;

/**
 * Sends the push registration id (execute(regId)) with the device id to the PushServerUrl of the
 * settings: a form POST with regId, udid and register. The result is true on HTTP 200.
 */
public class StorePushIDTask extends AsyncTask<String, Void, Boolean> {
	private static final String TAG = StorePushIDTask.class.getName();
	private static final int TIMEOUT = 15000;

	private Context mContext;
	private boolean mRegister;

	public StorePushIDTask(Context context, boolean register)
	{
		// The application context is kept, so an activity passed in is not held while the request
		// runs.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mRegister = register;
	}

	@Override
	protected Boolean doInBackground(String... params)
	{
		// execute() with no argument, or with null, gives false before any network work.
		if (params.length == 0 || params[0] == null) {
			MyLog.e(TAG, "no push id");
			return Boolean.FALSE;
		}

		ProjectProperties.getInstance().init(mContext);
		String pushUrl = ProjectProperties.getInstance().getStringProperty(SettingsConstants.PushServerUrl);
		if (pushUrl == null || pushUrl.length() == 0) {
			MyLog.e(TAG, "no push server url");
			return Boolean.FALSE;
		}

		HttpURLConnection connection = null;
		try {
			// Each value is URL encoded in UTF-8, so an & or = inside the id cannot split the
			// form. register is written as true or false.
			String body = "regId=" + URLEncoder.encode(params[0], "UTF-8")
					+ "&udid=" + URLEncoder.encode(UtilUDID.getUDID(mContext), "UTF-8")
					+ "&register=" + mRegister;
			byte[] data = body.getBytes("UTF-8");

			connection = (HttpURLConnection) new URL(pushUrl).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The body is encoded to bytes first because fixed length streaming needs the exact
			// byte count. The count is sent as the length and must equal what is written.
			connection.setFixedLengthStreamingMode(data.length);

			OutputStream os = connection.getOutputStream();
			try {
				os.write(data);
			}
			finally {
				// The stream is closed even if the write fails, before the response code is read.
				os.close();
			}

			int code = connection.getResponseCode();
			MyLog.d(TAG, "push id sent: HTTP " + code);
			// Only 200 counts: any other code, such as 201 or 204, gives false.
			return Boolean.valueOf(code == HttpURLConnection.HTTP_OK);
		}
		catch (IOException e) {
			MyLog.printStackTrace(e);
			return Boolean.FALSE;
		}
		finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		MyLog.d(TAG, "push id stored: " + result);
	}
}
