package net.meldelio.library.classes.util;

import java.io.File;
import java.util.List;

import net.meldelio.library.entities.Edition;

/**
 * Where the files of an edition are stored and whether they are there.
 */
public class EditionUtil {

	/**
	 * @return true when the edition names files and every one of them is stored in its folder
	 */
	public static boolean isEditionAvailable(Edition edition)
	{
		List<String> files = edition.getFile();
		if (files == null || files.isEmpty()) {
			return false;
		}

		for (String url : files) {
			if (!getLocalFile(edition, url).isFile()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return the file in the edition's folder that holds the download of url
	 */
	public static File getLocalFile(Edition edition, String url)
	{
		// the last path segment of the url
		return new File(edition.getEditionPath(), url.substring(url.lastIndexOf('/') + 1));
	}
}
