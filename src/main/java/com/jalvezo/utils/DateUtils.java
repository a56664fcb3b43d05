package com.jalvezo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * Formats the time in millis with the given SimpleDateFormat pattern, e.g. "dd.MM.yyyy".
	 */
	public static String getFormattedDate(long millis, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.GERMAN);
		return format.format(new Date(millis));
	}
}
