/*
 * Shows a list dialog with one row per store name and passes the tapped store to the callback. The
 * rows are built from the dataset when the dialog is created, so setDataset has to be called
 * before the dialog is shown.
 */
package net.meldelio.library.gui.store.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;

import net.meldelio.library.entities.StoreSwitchResult;

/**
 * Lists the available stores by name; choosing one calls the callback with it.
 */
public class StoreSwitchDialogFragment extends DialogFragment {

	public interface IStoreSwitched {
		void onStoreSwitch(StoreSwitchResult newStore);
	}

	private IStoreSwitched mCallback;
	private ArrayList<StoreSwitchResult> mDataset = new ArrayList<StoreSwitchResult>();

	public void setCallback(IStoreSwitched callback)
	{
		mCallback = callback;
	}

	public void setDataset(ArrayList<StoreSwitchResult> dataset)
	{
		// A null dataset becomes an empty list, so onCreateDialog can size its name array without
		// a null check. An empty list gives a dialog with no rows.
		mDataset = dataset == null ? new ArrayList<StoreSwitchResult>() : dataset;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		String[] names = new String[mDataset.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = mDataset.get(i).getName();
		}

		return new AlertDialog.Builder(getActivity())
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if (mCallback != null) {
							// which is the tapped row's position. It matches the index in mDataset
							// because the names array was filled in the same order.
							mCallback.onStoreSwitch(mDataset.get(which));
						}
					}
				})
				.create();
	}
}
