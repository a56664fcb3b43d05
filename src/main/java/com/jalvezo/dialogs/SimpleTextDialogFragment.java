/*
 * Shows a one-button message dialog whose title and text arrive as strings or as resource IDs in
 * the arguments, rendered as HTML. The OK button dismisses the dialog and reports onYesClicked.
 * The mShown flag, set in show and cleared in onDismiss, stops a second show while one is up.
 */
package com.jalvezo.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;

public class SimpleTextDialogFragment extends DialogFragment {

	private DialogYesNoClicked mDialogCallback;
	
	private boolean mShown;

	public static SimpleTextDialogFragment getInstance(String title, String text) {
		SimpleTextDialogFragment frag = new SimpleTextDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("text", text);
		frag.setArguments(args);
		return frag;
	}

	public boolean isShowing() {
		return mShown;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Repeated show calls are ignored until onDismiss clears the flag, so two quick taps
		// create only one dialog.
		if (!mShown) {
			super.show(manager, tag);
			mShown = true;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		mShown = false;
		super.onDismiss(dialog);
	}

	public static SimpleTextDialogFragment getInstance(int titleID, int textID) {
		SimpleTextDialogFragment frag = new SimpleTextDialogFragment();
		Bundle args = new Bundle();
		args.putInt("title", titleID);
		args.putInt("text", textID);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Both factories use the same keys. When strings were stored, getInt finds no int and
		// returns 0, which picks the string branch below.
		int titleID = getArguments().getInt("title");
		int textID = getArguments().getInt("text");

		String title;

		if (titleID == 0) {
			title = getArguments().getString("title");
		} else {
			title = getActivity().getString(titleID);
		}
		// A zero resource ID passed to the int factory leaves no string under the key, so the
		// title falls back to empty.
		if (title == null)
			title = "";

		String text;
		if (textID == 0) {
			text = getArguments().getString("text");
		} else {
			text = getActivity().getString(textID);
		}
		if (text == null)
			text = "";

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface,
									int which) {
								SimpleTextDialogFragment.this.dismiss();
								// report the listener
								if (mDialogCallback != null) {
									mDialogCallback.onYesClicked();
								}

							}
						}).setTitle(Html.fromHtml(title))
						 .setMessage(Html.fromHtml(text)); 

		return builder.create();
	}

	public DialogYesNoClicked getDialogCallback() {
		return mDialogCallback;
	}

	public void setDialogCallback(DialogYesNoClicked dialogCallback) {
		mDialogCallback = dialogCallback;
	}

}
