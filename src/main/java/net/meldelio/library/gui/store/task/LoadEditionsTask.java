/*
 * Fetches the store's editions list over HTTP on a background thread and parses the XML response
 * into Editions. It reports start, result or error to an optional callback on the main thread. The
 * callback and the switch value must be set before execute(). doInBackground records the reason
 * for any failure in mErrorMessage and returns null, and onPostExecute relies on that null to call
 * onError instead of onLoadFinished.
 */
package net.meldelio.library.gui.store.task;

import android.content.Context;
import android.os.AsyncTask;

import com.jalvezo.utils.FileUtils;
import com.jalvezo.utils.MyLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import net.meldelio.library.backend.web.xml.XMLProcessor;
import net.meldelio.library.classes.ProjectProperties;
import net.meldelio.library.classes.SettingsConstants;
import net.meldelio.library.entities.Editions;

/**
 * Loads the editions list from the StoreUrl of the settings and parses it into {@link Editions}.
 */
public class LoadEditionsTask extends AsyncTask<Void, Void, Editions> {
	private static final String TAG = LoadEditionsTask.class.getName();
	/**
	 * Used for both the connect and the read timeout, in milliseconds. A server slower than 15 s
	 * ends in an IOException and so in the error path.
	 */
	private static final int TIMEOUT = 15000;

	public interface OnLoadEditionsInterface {
		void onLoadStart();

		void onLoadFinished(Editions result);

		void onError(String msg);
	}

	private Context mContext;
	private OnLoadEditionsInterface mCallback;
	private String mSwitchValue;
	private String mErrorMessage;

	public LoadEditionsTask(Context context)
	{
		mContext = context;
	}

	public void setCallback(OnLoadEditionsInterface callback)
	{
		mCallback = callback;
	}

	/**
	 * @param switchValue the chosen store, sent as query parameter "store"; null for none
	 */
	public void setSwitchValue(String switchValue)
	{
		mSwitchValue = switchValue;
	}

	@Override
	protected void onPreExecute()
	{
		if (mCallback != null) {
			mCallback.onLoadStart();
		}
	}

	@Override
	protected Editions doInBackground(Void... params)
	{
		// The properties are initialised here because the store URL is read from them. A missing
		// or empty URL fails before any network use.
		ProjectProperties.getInstance().init(mContext);
		String storeUrl = ProjectProperties.getInstance().getStringProperty(SettingsConstants.StoreUrl);
		if (storeUrl == null || storeUrl.length() == 0) {
			mErrorMessage = "no store url";
			return null;
		}

		HttpURLConnection connection = null;
		InputStream is = null;
		try {
			if (mSwitchValue != null) {
				// A URL without a query gets "?store=…" and one that already has a query gets
				// "&store=…". The value is URL-encoded so that spaces or '&' in it cannot break
				// the query.
				storeUrl += (storeUrl.indexOf('?') < 0 ? "?" : "&") + "store="
						+ URLEncoder.encode(mSwitchValue, "UTF-8");
			}
			MyLog.d(TAG, "load editions: " + storeUrl);

			connection = (HttpURLConnection) new URL(storeUrl).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);

			int code = connection.getResponseCode();
			// Any status other than 200 counts as a failure, with the code as the message.
			if (code != HttpURLConnection.HTTP_OK) {
				mErrorMessage = "HTTP " + code;
				return null;
			}

			is = connection.getInputStream();
			Editions editions = new XMLProcessor<Editions>(Editions.class, "editions").startProcessing(is);
			// A null parse result is still returned as null, but it gets its own message so that
			// onError receives a reason.
			if (editions == null) {
				mErrorMessage = "editions list not readable";
			}
			return editions;
		}
		catch (IOException e) {
			MyLog.printStackTrace(e);
			mErrorMessage = e.toString();
			return null;
		}
		finally {
			// Runs after success and after every failure path, so the stream and the connection
			// are released even when parsing throws.
			FileUtils.closeQuietly(is);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Editions result)
	{
		// Without a callback the result is dropped, because nothing else keeps it.
		if (mCallback == null) {
			return;
		}

		if (result == null) {
			MyLog.e(TAG, "loading editions failed: " + mErrorMessage);
			mCallback.onError(mErrorMessage);
		}
		else {
			mCallback.onLoadFinished(result);
		}
	}
}
