package net.meldelio.library.classes.util;

import android.content.Context;

import com.jalvezo.utils.MyLog;
import com.jalvezo.utils.NetworkUtils;

import java.io.IOException;

/**
 * The text of the info dialog.
 */
public class UtilInfo {
	private static final String TAG = UtilInfo.class.getName();
	private static final String INFO_FILE = "info.html";

	/**
	 * @return the HTML of the asset "info.html", "" when it cannot be read
	 */
	public static String getInfoFileData(Context context)
	{
		try {
			return NetworkUtils.getStringFromInputStream(context.getAssets().open(INFO_FILE));
		}
		catch (IOException e) {
			MyLog.e(TAG, "info file not readable: " + e.getMessage());
			return "";
		}
	}
}
