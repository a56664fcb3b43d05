/*
 * Loads one RSS feed off the main thread and turns its entries into Item objects for a
 * FeedLoadInterface listener. onPreExecute reports the start on the UI thread, doInBackground
 * parses the feed and splits each link into ressort and url, and onPostExecute passes the list and
 * the feed description back. On a malformed URL, a parse failure or an I/O failure, the listener
 * receives null items.
 */
package de.meldelio.bayernkurier.backend.rss;

import android.os.AsyncTask;

import com.jalvezo.utils.MyLog;

import de.meldelio.bayernkurier.entities.Item;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import nl.matshofman.saxrssreader.RssFeed;
import nl.matshofman.saxrssreader.RssItem;
import nl.matshofman.saxrssreader.RssReader;

import org.xml.sax.SAXException;

//TODO: Check if better solution is possible
public class LoadFeedTask extends AsyncTask<String, Void, ArrayList<Item>> {

	private static final String TAG = LoadFeedTask.class.getName();
	private FeedLoadInterface mCallback;
	private String mDescription;

	public LoadFeedTask(FeedLoadInterface callback) {

		mCallback = callback;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mCallback != null) {
			mCallback.onStartLoading();
		}
	}

	@Override
	protected ArrayList<Item> doInBackground(String... params) {

		// Resetting this makes a failure before the feed is read report an empty description, not
		// a value left from an earlier run.
		mDescription = "";

		// Exactly one URI is accepted. Zero or several throw before any network work starts.
		if (params.length != 1) {
			throw new IllegalArgumentException(
					"Please provide exact one uri to load");
		}
		ArrayList<Item> items = new ArrayList<Item>();

		String uri = params[0];
		MyLog.d(TAG, "uri: " + uri);

		try {
			URL urlToLoad = new URL(uri);
			RssFeed feed = RssReader.read(urlToLoad);
			mDescription = feed.getDescription();
			for (RssItem feedItem : feed.getRssItems()) {
				Item item = new Item();

				// links are either absolute http urls or "ressort:url"
				String link = feedItem.getLink().toString();
				// Any link starting with "http", https included, is kept whole as the url, with an
				// empty ressort.
				if (link.startsWith("http")) {
					item.setUrl(link);
					item.setRessort("");
				} else {

					// The link splits at the first colon, e.g. "sport:/a/b:c" gives ressort
					// "sport" and url "/a/b:c"; without a colon the ressort is empty.
					int index = link.indexOf(":");
					// indexOf returns -1 when there is no colon, so Math.max keeps the end at 0.
					// In that case index + 1 starts the url at 0, so the url is the whole link.
					item.setRessort(link.substring(0, Math.max(index, 0)));
					item.setUrl(link.substring(index + 1, link.length()));
				}
				item.setNew(feedItem.getNew());
				item.setImageUrl(feedItem.getImageUrl());
				item.setHeader(feedItem.getTitle());
				item.setText(feedItem.getDescription());
				item.setDate(feedItem.getPubDate());

				items.add(item);
			}

			return items;

		} catch (MalformedURLException e) {
			MyLog.printStackTrace(e);
		} catch (SAXException e) {
			MyLog.printStackTrace(e);
		} catch (IOException e) {
			MyLog.printStackTrace(e);
		}
		// This is reached only after a caught exception, so the listener gets null rather than an
		// empty list.
		return null;
	}

	@Override
	protected void onPostExecute(ArrayList<Item> result) {
		super.onPostExecute(result);

		if (mCallback != null) {
			mCallback.onFeedLoaded(result, mDescription);
		}

	}

	public static interface FeedLoadInterface {
		public void onStartLoading();

		public void onFeedLoaded(ArrayList<Item> items, String description);
	}

}
