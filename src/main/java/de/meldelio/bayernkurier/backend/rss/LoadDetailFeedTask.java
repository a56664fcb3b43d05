/*
 * An AsyncTask that downloads one URL as text. onPreExecute announces the start, doInBackground
 * does the HTTP GET off the main thread, and onPostExecute hands the body back to the optional
 * callback on the main thread. Any failure, whether a bad URL, an I/O error or a non-200 status,
 * only gets logged and is delivered as a null result.
 */
package de.meldelio.bayernkurier.backend.rss;

import android.os.AsyncTask;

import com.jalvezo.utils.MyLog;
import com.jalvezo.utils.NetworkUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Fetches one page (an article) and hands its text to the callback; null when the page could
 * not be loaded.
 */
public class LoadDetailFeedTask extends AsyncTask<String, Void, String> {

	private static final String TAG = LoadDetailFeedTask.class.getName();

	private FeedLoadInterface mCallback;

	public LoadDetailFeedTask(FeedLoadInterface callback) {
		mCallback = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mCallback != null) {
			mCallback.onLoadStarted();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		// Only the first argument is used; execute() with no arguments fails here with an index
		// error.
		String url = params[0];
		MyLog.d(TAG, "url: " + url);

		String result = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			int responseCode = connection.getResponseCode();
			// Any other status, such as 404 or 500, leaves result null, and the body is not read.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				result = NetworkUtils.getStringFromInputStream(connection.getInputStream());
			} else {
				MyLog.e(TAG, "response code " + responseCode + " for " + url);
			}
		} catch (MalformedURLException e) {
			MyLog.printStackTrace(e);
		} catch (IOException e) {
			MyLog.printStackTrace(e);
		} finally {
			// Disconnecting in finally releases the connection on the error paths as well as on
			// success.
			if (connection != null) {
				connection.disconnect();
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (mCallback != null) {
			mCallback.onFeedLoaded(result);
		}
	}

	/**
	 * Both methods run on the main thread: onLoadStarted before the fetch, and onFeedLoaded
	 * afterwards with null on failure.
	 */
	public static interface FeedLoadInterface {
		public void onLoadStarted();

		public void onFeedLoaded(String data);
	}

}
