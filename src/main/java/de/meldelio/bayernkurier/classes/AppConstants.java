/*
 * Holds feed endpoints, all built by appending numeric ids to one shared base URL, together with
 * an imprint page URL. The fifteen ressort feed URLs are filled into a static Vector once, in the
 * listed order, when the class loads.
 */
package de.meldelio.bayernkurier.classes;

import java.util.Vector;

public class AppConstants {

	private static final String FEED_HOME = "http://www.news-portal.example/?id=";
	public static final String FEED_START = FEED_HOME + "274";
	
	public static String IMPRINT_URL = "http://www.app-vendor.example/news/impressum.php";

	
	public static Vector<String> RessortUrls = new Vector<String>();
	static {
		RessortUrls.add(FEED_HOME + "275");
		RessortUrls.add(FEED_HOME + "295");
		RessortUrls.add(FEED_HOME + "296");
		RessortUrls.add(FEED_HOME + "297");
		RessortUrls.add(FEED_HOME + "298");
		RessortUrls.add(FEED_HOME + "299");
		RessortUrls.add(FEED_HOME + "300");
		RessortUrls.add(FEED_HOME + "301");
		RessortUrls.add(FEED_HOME + "302");
		RessortUrls.add(FEED_HOME + "303");
		RessortUrls.add(FEED_HOME + "276");
		RessortUrls.add(FEED_HOME + "277");
		RessortUrls.add(FEED_HOME + "278");
		RessortUrls.add(FEED_HOME + "279");
		RessortUrls.add(FEED_HOME + "280");

	};
	
	
}
