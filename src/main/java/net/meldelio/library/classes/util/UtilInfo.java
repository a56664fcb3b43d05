package net.meldelio.library.classes.util;

import android.content.Context;

import com.jalvezo.utils.MyLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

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
		StringBuilder data = new StringBuilder();
		Reader reader = null;
		try {
			InputStream is = context.getAssets().open(INFO_FILE);
			reader = new InputStreamReader(is, "UTF-8");
			char[] buffer = new char[4096];
			int read;
			while ((read = reader.read(buffer)) != -1) {
				data.append(buffer, 0, read);
			}
		}
		catch (IOException e) {
			MyLog.e(TAG, "info file not readable: " + e.getMessage());
			return "";
		}
		finally {
			if (reader != null) {
				try {
					reader.close();
				}
				catch (IOException e) {
					MyLog.printStackTrace(e);
				}
			}
		}
		return data.toString();
	}
}
