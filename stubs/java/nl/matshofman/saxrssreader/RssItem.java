// Stands in for the unavailable nl.matshofman.saxrssreader library: one <item> of an RSS 2.0 feed
// (see RssReader). Missing elements give null (getNew: false).
package nl.matshofman.saxrssreader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RssItem {

	private String mTitle;

	private String mLink;

	private String mDescription;

	private Date mPubDate;

	private String mImageUrl;

	private boolean mNew;

	RssItem() {
	}

	public String getTitle() {
		return mTitle;
	}

	void setTitle(String title) {
		mTitle = title;
	}

	/**
	 * The link text as it stands, e.g. an absolute url or "ressort:url".
	 */
	public String getLink() {
		return mLink;
	}

	void setLink(String link) {
		mLink = link;
	}

	public String getDescription() {
		return mDescription;
	}

	void setDescription(String description) {
		mDescription = description;
	}

	/**
	 * The pubDate as RFC 822 date ("Wed, 16 Dec 2026 10:00:00 +0100"); null when missing or
	 * unparsable.
	 */
	public Date getPubDate() {
		return mPubDate;
	}

	void setPubDate(String pubDate) {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
		try {
			mPubDate = format.parse(pubDate);
		} catch (ParseException e) {
			mPubDate = null;
		}
	}

	/**
	 * The url attribute of the item's <enclosure>; null without one.
	 */
	public String getImageUrl() {
		return mImageUrl;
	}

	void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}

	/**
	 * True when the item's <new> element holds "1" or "true".
	 */
	public boolean getNew() {
		return mNew;
	}

	void setNew(boolean isNew) {
		mNew = isNew;
	}
}
