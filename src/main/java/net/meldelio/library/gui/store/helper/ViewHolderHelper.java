package net.meldelio.library.gui.store.helper;

import android.view.View;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the store's item view of each edition (by edition id) and the ids of the editions whose
 * download runs.
 */
public class ViewHolderHelper {

	private Map<String, View> mViews = new LinkedHashMap<String, View>();
	private Set<String> mEditionsInDownload = new HashSet<String>();

	public void addView(String editionId, View view)
	{
		mViews.put(editionId, view);
	}

	/**
	 * @return the item view of the edition, null when there is none
	 */
	public View getView(String editionId)
	{
		return mViews.get(editionId);
	}

	/**
	 * @return all item views, in the order they were added
	 */
	public Collection<View> getViews()
	{
		return mViews.values();
	}

	/**
	 * Forgets all item views (not the editions in download).
	 */
	public void clear()
	{
		mViews.clear();
	}

	public void addEditionInDownload(String editionId)
	{
		mEditionsInDownload.add(editionId);
	}

	public void removeEditionInDownload(String editionId)
	{
		mEditionsInDownload.remove(editionId);
	}

	public boolean isEditionInDownload(String editionId)
	{
		return mEditionsInDownload.contains(editionId);
	}

	public void deleteEditionsInDownload()
	{
		mEditionsInDownload.clear();
	}
}
