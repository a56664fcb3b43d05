package net.meldelio.library.gui;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

import net.meldelio.library.classes.ProjectProperties;
import net.meldelio.library.entities.Edition;

/**
 * The application: sets up the image loader, the settings and the editions folder, and keeps
 * the archive of the editions downloaded while it runs.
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
		Edition.setStorageRoot(new File(getFilesDir(), EDITIONS_FOLDER).getPath());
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
