package net.meldelio.library.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The editions list of the store (root element "editions"): its categories and editions.
 */
public class Editions implements Parcelable {

	// field names match the element names of the editions list
	private ArrayList<Category> category;
	private ArrayList<Edition> edition;

	public Editions()
	{
	}

	public Editions(Parcel in)
	{
		category = in.createTypedArrayList(Category.CREATOR);
		edition = in.createTypedArrayList(Edition.CREATOR);
	}

	/**
	 * @return the categories, null when the list has none
	 */
	public ArrayList<Category> getCategory()
	{
		return category;
	}

	/**
	 * The editions named at top level; when there are none, the editions of all categories
	 * (collected into the list on the first call). Never null; each call returns the same list.
	 */
	public ArrayList<Edition> getEdition()
	{
		if (edition == null) {
			edition = new ArrayList<Edition>();
		}

		if (edition.isEmpty() && category != null) {
			for (Category cat : category) {
				if (cat.getEdition() != null) {
					edition.addAll(cat.getEdition());
				}
			}
		}

		return edition;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeTypedList(category);
		dest.writeTypedList(edition);
	}

	public static final Parcelable.Creator<Editions> CREATOR = new Parcelable.Creator<Editions>() {
		@Override
		public Editions createFromParcel(Parcel in)
		{
			return new Editions(in);
		}

		@Override
		public Editions[] newArray(int size)
		{
			return new Editions[size];
		}
	};
}
