/*
 * Shows a titled list of strings, stored in the arguments under "items", as single-choice items.
 * Tapping an item reports its index to the listener and closes the dialog, while the Cancel button
 * only closes it.
 */
package com.jalvezo.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * <p>
 * Dispplays a Single Choice List Dialog. The items are given in getInstance
 * </p>
 * 
 * 
 */
public class SingleChoiceDialogFragment extends DialogFragment {

	private static final String DATA = "items";
	/**
	 * No factory stores this key, so reads of it fall back to 0.
	 */
	private static final String SELECTED = "selected";
	private SingleChoiceListener mSingleChoiceListener;

	private DialogInterface.OnClickListener selectItemListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (mSingleChoiceListener != null) {
				// which is the zero-based index into the list; for example, 1 means the second
				// string.
				mSingleChoiceListener.onDialogItemSelected(which);
			}
			dialog.dismiss();

		}
	};

	public static SingleChoiceDialogFragment getInstance(String[] data) {
		// Converts the array to an ArrayList so that both factories store the same list type under
		// "items".
		return getInstance(new ArrayList<String>(Arrays.asList(data)));
	}

	public static SingleChoiceDialogFragment getInstance(ArrayList<String> data) {
		Bundle args = new Bundle();
		args.putStringArrayList(DATA, data);
		SingleChoiceDialogFragment frag = new SingleChoiceDialogFragment();
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle("Please Select");
		// The Cancel label sits on the positive button and only dismisses the dialog, without
		// calling the listener.
		dialog.setPositiveButton("Cancel", new PositiveButtonClickListener());

		@SuppressWarnings("unchecked")
		ArrayList<String> list = (ArrayList<String>) bundle.get(DATA);
		// getInt returns 0 when the key is absent, so the first item starts checked.
		int position = bundle.getInt(SELECTED);
		CharSequence[] cs = list.toArray(new CharSequence[list.size()]);
		dialog.setSingleChoiceItems(cs, position, selectItemListener);
		return dialog.create();
	}

	private class PositiveButtonClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	public SingleChoiceListener getSingleChoiceListener() {
		return mSingleChoiceListener;
	}

	public void setSingleChoiceListener(
			SingleChoiceListener singleChoiceListener) {
		mSingleChoiceListener = singleChoiceListener;
	}

	public interface SingleChoiceListener {
		public void onDialogItemSelected(int which);
	}

}
