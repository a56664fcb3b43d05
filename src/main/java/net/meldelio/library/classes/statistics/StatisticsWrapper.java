package net.meldelio.library.classes.statistics;

import com.jalvezo.utils.MyLog;

/**
 * Records usage events. There is no statistics server: the events are logged.
 */
public class StatisticsWrapper {
	private static final String TAG = StatisticsWrapper.class.getName();

	public static void recordScreenOpen(String screen)
	{
		MyLog.d(TAG, "screen open: " + screen);
	}

	public static void recordEventDownload(String editionTitle)
	{
		MyLog.d(TAG, "download: " + editionTitle);
	}

	public static void recordEventOpen(String editionTitle)
	{
		MyLog.d(TAG, "open: " + editionTitle);
	}
}
