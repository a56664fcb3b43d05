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
		if (edition == null) {
			return false;
		}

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
		return new File(edition.getEditionPath(), getFileName(url));
	}

	/**
	 * @return the last path segment of url (without query and fragment)
	 */
	public static String getFileName(String url)
	{
		String path = url.trim();
		int end = path.indexOf('#');
		if (end >= 0) {
			path = path.substring(0, end);
		}
		end = path.indexOf('?');
		if (end >= 0) {
			path = path.substring(0, end);
		}
		while (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
