package net.meldelio.library.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A category of the editions list (element "category") with its editions.
 */
public class Category implements Parcelable {

	// field names match the element and attribute names of the editions list
	private String id;
	private String name;
	private ArrayList<Edition> edition;

	public Category()
	{
	}

	public Category(Parcel in)
	{
		id = in.readString();
		name = in.readString();
		edition = in.createTypedArrayList(Edition.CREATOR);
	}

	public String getID()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * @return the category's editions, null when it has none
	 */
	public ArrayList<Edition> getEdition()
	{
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
		dest.writeString(id);
		dest.writeString(name);
		dest.writeTypedList(edition);
	}

	public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
		@Override
		public Category createFromParcel(Parcel in)
		{
			return new Category(in);
		}

		@Override
		public Category[] newArray(int size)
		{
			return new Category[size];
		}
	};
}
