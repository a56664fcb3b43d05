package net.meldelio.library.gui;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.jalvezo.utils.FileUtils;
import com.jalvezo.utils.MyLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import net.meldelio.library.backend.web.xml.XMLProcessor;
import net.meldelio.library.classes.ProjectProperties;
import net.meldelio.library.entities.Edition;

/**
 * The application: sets up the image loader, the settings and the editions folder, and keeps
 * the archive of the downloaded editions, read at start from the metadata.xml in their folders.
 */
public class MyApplication extends Application {
	private static final String EDITIONS_FOLDER = "editions";

	private final ArrayList<Edition> mArchivedEditions = new ArrayList<Edition>();

	@Override
	public void onCreate()
	{
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		ProjectProperties.getInstance().init(this);
		File editionsFolder = new File(getFilesDir(), EDITIONS_FOLDER);
		Edition.setStorageRoot(editionsFolder.getPath());

		File[] folders = editionsFolder.listFiles();
		if (folders != null) {
			Arrays.sort(folders);
			for (File folder : folders) {
				File metadata = new File(folder, "metadata.xml");
				if (metadata.isFile()) {
					addArchivedEdition(readEdition(metadata));
				}
			}
		}
	}

	/**
	 * @return the edition written by the download into metadata, null when it cannot be read
	 */
	private static Edition readEdition(File metadata)
	{
		InputStream is = null;
		try {
			is = new FileInputStream(metadata);
			return new XMLProcessor<Edition>(Edition.class, "edition").startProcessing(is);
		}
		catch (IOException e) {
			MyLog.printStackTrace(e);
			return null;
		}
		finally {
			FileUtils.closeQuietly(is);
		}
	}

	/**
	 * Adds the edition to the archive; an edition with the same id is replaced.
	 */
	public synchronized void addArchivedEdition(Edition edition)
	{
		if (edition == null) {
			return;
		}
		int index = indexOf(edition.getID());
		if (index >= 0) {
			mArchivedEditions.set(index, edition);
		}
		else {
			mArchivedEditions.add(edition);
		}
	}

	/**
	 * Removes the edition with the id of the given one from the archive.
	 */
	public synchronized void removeArchivedEdition(Edition edition)
	{
		if (edition == null) {
			return;
		}
		int index = indexOf(edition.getID());
		if (index >= 0) {
			mArchivedEditions.remove(index);
		}
	}

	/**
	 * @return a copy of the archive, in the order the editions were added
	 */
	public synchronized ArrayList<Edition> getArchivedEditions()
	{
		return new ArrayList<Edition>(mArchivedEditions);
	}

	private int indexOf(String editionId)
	{
		for (int i = 0; i < mArchivedEditions.size(); i++) {
			String id = mArchivedEditions.get(i).getID();
			if (id == null ? editionId == null : id.equals(editionId)) {
				return i;
			}
		}
		return -1;
	}
}
