package net.meldelio.library.classes;

import android.content.Context;

import com.jalvezo.utils.FileUtils;
import com.jalvezo.utils.MyLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The project settings, read once from the asset "settings.properties". The keys are named in
 * {@link SettingsConstants}.
 */
public class ProjectProperties {
	private static final String TAG = ProjectProperties.class.getName();
	private static final String SETTINGS_FILE = "settings.properties";

	private static ProjectProperties sInstance;

	private Properties mProperties = new Properties();
	private boolean mLoaded = false;

	private ProjectProperties()
	{
	}

	public static synchronized ProjectProperties getInstance()
	{
		if (sInstance == null) {
			sInstance = new ProjectProperties();
		}
		return sInstance;
	}

	/**
	 * Loads the settings file from the assets. Only the first successful call reads the file.
	 */
	public synchronized void init(Context context)
	{
		if (mLoaded || context == null) {
			return;
		}

		InputStream is = null;
		try {
			is = context.getAssets().open(SETTINGS_FILE);
			Properties properties = new Properties();
			properties.load(is);
			mProperties = properties;
			mLoaded = true;
		}
		catch (IOException e) {
			MyLog.e(TAG, "settings file not readable: " + e.getMessage());
		}
		finally {
			FileUtils.closeQuietly(is);
		}
	}

	/**
	 * @return the value of the key parsed as boolean, false when the key is missing
	 */
	public boolean getBooleanProperty(String key)
	{
		String value = getStringProperty(key);
		return value != null && Boolean.parseBoolean(value.trim());
	}

	/**
	 * @return the value of the key, null when the key is missing
	 */
	public synchronized String getStringProperty(String key)
	{
		if (!mLoaded) {
			MyLog.e(TAG, "settings not loaded, key: " + key);
		}
		return mProperties.getProperty(key);
	}
}
