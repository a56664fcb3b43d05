// Stands in for the unavailable nl.matshofman.saxrssreader library: the parsed channel of an RSS 2.0
// feed (see RssReader).
package nl.matshofman.saxrssreader;

import java.util.ArrayList;

public class RssFeed {

	private String mDescription;

	private ArrayList<RssItem> mRssItems = new ArrayList<RssItem>();

	RssFeed() {
	}

	/**
	 * The channel's description; null when the channel has none.
	 */
	public String getDescription() {
		return mDescription;
	}

	void setDescription(String description) {
		mDescription = description;
	}

	/**
	 * The channel's items in feed order; empty when it has none.
	 */
	public ArrayList<RssItem> getRssItems() {
		return mRssItems;
	}

	void addRssItem(RssItem item) {
		mRssItems.add(item);
	}
}
