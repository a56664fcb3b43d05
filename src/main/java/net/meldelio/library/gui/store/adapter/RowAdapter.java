/*
 * Shows views built elsewhere, each returned unchanged for its row. addAll appends and refreshes
 * the list, nothing removes items, and the position serves as the item id.
 */
package net.meldelio.library.gui.store.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter over ready made item views (one per edition, the edition as tag).
 */
public class RowAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<View> mItems = new ArrayList<View>();

	public RowAdapter(Context context)
	{
		mContext = context;
	}

	public void addAll(ArrayList<View> items)
	{
		mItems.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return mItems.size();
	}

	@Override
	public View getItem(int position)
	{
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is ignored, because each row keeps its own view. Every item view therefore
		// stays alive for as long as the adapter does.
		return mItems.get(position);
	}
}
