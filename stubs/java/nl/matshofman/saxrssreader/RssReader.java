// Stands in for the unavailable nl.matshofman.saxrssreader library (no registry serves it): a small
// replacement that really parses RSS 2.0 with SAX. Item image = url attribute of <enclosure>,
// item "new" mark = text of a <new> element ("1" or "true").
package nl.matshofman.saxrssreader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RssReader {

	/**
	 * Loads the feed at the url and parses its channel description and items.
	 */
	public static RssFeed read(URL url) throws SAXException, IOException {
		InputStream stream = url.openStream();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			try {
				// do not fetch external DTDs (old RSS 0.91 doctypes)
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (Exception e) {
				// feature unknown to this parser: keep its default
			}
			SAXParser parser = factory.newSAXParser();
			RssHandler handler = new RssHandler();
			parser.parse(stream, handler);
			return handler.mFeed;
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		} finally {
			stream.close();
		}
	}

	/**
	 * Collects the channel description and, per <item>, its title, link, description, pubDate,
	 * enclosure url and new mark. Elements are matched by their parent, so the channel's
	 * <image> or other nested elements do not overwrite item or channel values.
	 */
	private static class RssHandler extends DefaultHandler {

		private RssFeed mFeed = new RssFeed();

		private RssItem mItem;

		private ArrayList<String> mElements = new ArrayList<String>();

		private StringBuilder mText = new StringBuilder();

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			String name = getName(localName, qName);
			String parent = getParent();
			if ("item".equals(name) && "channel".equals(parent)) {
				mItem = new RssItem();
			} else if ("enclosure".equals(name) && "item".equals(parent) && mItem != null) {
				String imageUrl = attributes.getValue("url");
				if (mItem.getImageUrl() == null && imageUrl != null) {
					mItem.setImageUrl(imageUrl.trim());
				}
			}
			mElements.add(name);
			mText.setLength(0);
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			mText.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			String name = getName(localName, qName);
			if (!mElements.isEmpty()) {
				mElements.remove(mElements.size() - 1);
			}
			String parent = getParent();
			String text = mText.toString().trim();
			if ("channel".equals(parent)) {
				if ("description".equals(name)) {
					mFeed.setDescription(text);
				} else if ("item".equals(name) && mItem != null) {
					mFeed.addRssItem(mItem);
					mItem = null;
				}
			} else if ("item".equals(parent) && mItem != null) {
				if ("title".equals(name)) {
					mItem.setTitle(text);
				} else if ("link".equals(name)) {
					mItem.setLink(text);
				} else if ("description".equals(name)) {
					mItem.setDescription(text);
				} else if ("pubDate".equals(name)) {
					mItem.setPubDate(text);
				} else if ("new".equals(name)) {
					mItem.setNew("1".equals(text) || "true".equalsIgnoreCase(text));
				}
			}
			mText.setLength(0);
		}

		private String getParent() {
			return mElements.isEmpty() ? null : mElements.get(mElements.size() - 1);
		}

		private static String getName(String localName, String qName) {
			return localName != null && localName.length() > 0 ? localName : qName;
		}
	}
}
