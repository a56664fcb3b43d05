package net.meldelio.library.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One edition of the store, read from the editions list (element "edition"): its files are
 * the URLs to download; they are stored under {@link #getEditionPath()}, each under the last
 * path segment of its URL.
 */
public class Edition implements Parcelable, Comparable<Edition> {

	/** folder that holds one sub folder per edition; set at application start */
	private static String sStorageRoot;

	// field names match the element and attribute names of the editions list
	private String id;
	private String title;
	private boolean free;
	private ArrayList<String> file;
	private String preview;
	private String categoryID;
	private String categoryName;

	public Edition()
	{
	}

	public Edition(Parcel in)
	{
		id = in.readString();
		title = in.readString();
		free = in.readInt() == 1;
		file = in.createStringArrayList();
		preview = in.readString();
		categoryID = in.readString();
		categoryName = in.readString();
	}

	public static void setStorageRoot(String storageRoot)
	{
		sStorageRoot = storageRoot;
	}

	public String getID()
	{
		return id;
	}

	public String getTitle()
	{
		return title;
	}

	public boolean isFree()
	{
		return free;
	}

	/**
	 * @return the URLs of the edition's files, null when the edition names none
	 */
	public ArrayList<String> getFile()
	{
		return file;
	}

	/**
	 * @return the folder that holds the downloaded files of this edition
	 */
	public String getEditionPath()
	{
		return sStorageRoot + "/" + id;
	}

	public void setPreview(String preview)
	{
		this.preview = preview;
	}

	public void setCategoryID(String categoryID)
	{
		this.categoryID = categoryID;
	}

	public void setCategoryName(String categoryName)
	{
		this.categoryName = categoryName;
	}

	/**
	 * @return the edition as the element "edition" that XMLProcessor reads back: id, title, free
	 *         and the file URLs
	 */
	public String toXML()
	{
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<edition id=\"");
		xml.append(escape(id)).append("\" title=\"").append(escape(title)).append("\" free=\"").append(free).append("\">\n");
		if (file != null) {
			for (String url : file) {
				xml.append("\t<file>").append(escape(url)).append("</file>\n");
			}
		}
		return xml.append("</edition>\n").toString();
	}

	/**
	 * XML markup and every character beyond ASCII as character references, so the text reads
	 * back whatever charset stores it.
	 */
	private static String escape(String text)
	{
		StringBuilder escaped = new StringBuilder();
		for (char c : (text == null ? "" : text).toCharArray()) {
			if (c == '&' || c == '<' || c == '>' || c == '"' || c > 127) {
				escaped.append("&#").append((int) c).append(';');
			}
			else {
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * Orders by id.
	 */
	@Override
	public int compareTo(Edition another)
	{
		return id.compareTo(another.id);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(id);
		dest.writeString(title);
		dest.writeInt(free ? 1 : 0);
		dest.writeStringList(file);
		dest.writeString(preview);
		dest.writeString(categoryID);
		dest.writeString(categoryName);
	}

	public static final Parcelable.Creator<Edition> CREATOR = new Parcelable.Creator<Edition>() {
		@Override
		public Edition createFromParcel(Parcel in)
		{
			return new Edition(in);
		}

		@Override
		public Edition[] newArray(int size)
		{
			return new Edition[size];
		}
	};
}
