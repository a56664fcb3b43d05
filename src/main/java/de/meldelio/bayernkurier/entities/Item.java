/*
 * Item is a mutable data holder that Android can flatten into a Parcel and rebuild from one.
 * writeToParcel and readFromParcel handle the seven fields in the same order, and CREATOR rebuilds
 * an item through the Parcel constructor. The setters do not check their values.
 */
package de.meldelio.bayernkurier.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One entry of a feed: the article url (and its ressort when the feed link was "ressort:url"),
 * the "new" mark, image url, header, text and date.
 */
public class Item implements Parcelable {

	private String url;

	private String ressort;

	private boolean isNew;

	private String imageUrl;

	private String header;

	private String text;

	private Date date;

	/**
	 * Android needs this static CREATOR to rebuild items from a Parcel, for example from intent
	 * extras or a saved Bundle.
	 */
	public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {

		@Override
		public Item createFromParcel(Parcel in) {
			return new Item(in);
		}

		@Override
		public Item[] newArray(int size) {
			return new Item[size];
		}
	};

	/**
	 * Leaves the strings and the date null and isNew false, ready to be filled through the
	 * setters.
	 */
	public Item() {
		super();
	}

	public Item(Parcel in) {
		super();
		this.readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match readFromParcel; a null date is written as -1.
		dest.writeString(url);
		dest.writeString(ressort);
		// The flag goes in as a one-element array, so the reading side must also read an array of
		// length 1.
		dest.writeBooleanArray(new boolean[] { isNew });
		dest.writeString(imageUrl);
		dest.writeString(header);
		dest.writeString(text);
		dest.writeLong(date != null ? date.getTime() : -1);
	}

	private void readFromParcel(Parcel in) {
		url = in.readString();
		ressort = in.readString();
		// readBooleanArray needs an array as long as the one written (1), or it throws.
		boolean[] b_isNew = new boolean[1];
		in.readBooleanArray(b_isNew);
		isNew = b_isNew[0];
		imageUrl = in.readString();
		header = in.readString();
		text = in.readString();
		long time = in.readLong();
		// Undoes the -1 marker; a date of exactly -1 ms after the epoch would also come back as
		// null.
		date = time != -1 ? new Date(time) : null;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRessort() {
		return ressort;
	}

	public void setRessort(String ressort) {
		this.ressort = ressort;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
