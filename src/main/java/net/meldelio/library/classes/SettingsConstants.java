/*
 * Names the keys under which app settings are looked up, each constant being the key string. The
 * store screens pass these keys to ProjectProperties.getInstance() through getBooleanProperty or
 * getStringProperty. A key's text must match the setting's name exactly, since a misspelt key is a
 * different lookup and not an error here.
 */
package net.meldelio.library.classes;

/**
 * Constants for all values in the settings.
 * 
 */
public class SettingsConstants {

	/**
	 * Read as a boolean when the info dialog is built; when true, the info WebView gets a black
	 * background.
	 */
	public static final String USES_DARK_STORE_VIEW = "UsesDarkStoreView";
	public static final String StoreUrl = "StoreUrl";
	public static final String UseComplexDownload = "UseComplexDownload";
	public static final String GoogleAnalyticsTrackingID = "GoogleAnalyticsTrackingID";
	public static final String PushServerUrl = "PushServerUrl";
	public static final String UsesSimpleDownloadDialog = "UsesSimpleDownloadDialog";
	public static final String PDFVIEWING = "PDFViewing";
	public static final String EnableStatistics = "EnableStatistics";
	public static final String SingleStoreView = "SingleStoreView";
	public static final String StoreEditionsFile = "StoreEditionsFile";
	public static final String PDFSharing = "PDFSharing";
	public static final String SimpleStore = "SimpleStore";
	public static final String ShowDeviceIdMenu = "ShowDeviceIdMenu";
	public static final String StatisticsAppKey = "StatisticsAppKey";
	public static final String AdCode = "AdCode";
	public static final String EmailSharingSubject = "EmailSharingSubject";
	public static final String UsesPushNotifications = "UsesPushNotifications";
	public static final String StoreDetailsFile = "StoreDetailsFile";
	public static final String DetailEmailSharing = "DetailEmailSharing";
	public static final String ShowRestorePurchase = "ShowRestorePurchase";
	public static final String ShowSplash = "ShowSplash";
	public static final String EmailSharingBody = "EmailSharingBody";
	/**
	 * Read once in SingleStoreActivity.onCreate; only when true is setupBilling called, so
	 * mIabHelper stays null otherwise.
	 */
	public static final String UsesInAppBilling = "UsesInAppBilling";
	/**
	 * When false, the ad container is hidden and no ad request is made.
	 */
	public static final String ShowSingleStoreAd = "ShowSingleStoreAd";
	public static final String StoreSwitchUrl = "StoreSwitchUrl";
	public static final String HasFullTextSearch = "HasFullTextSearch";
	public static final String EnableGoogleAnalytics = "EnableGoogleAnalytics";
	/**
	 * Read as a string and passed as the second argument of the IabHelper constructor in
	 * setupBilling.
	 */
	public static final String PAI = "PAI";
	public static final String HasIndexSearch = "HasIndexSearch";
	public static final String StatisticsHost = "StatisticsHost";
	public static final String SHOW_CODE = "ShowCode";
	/**
	 * Controls whether onCreateOptionsMenu adds the info action item that opens the info dialog.
	 */
	public static final String USE_INFO_BUTTON = "UseInfoButton";
	public static final String ShowNotes = "ShowNotes";

}
