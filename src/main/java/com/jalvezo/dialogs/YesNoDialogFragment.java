/*
 * Shows a dialog with a caller-supplied title, message and yes and no labels, all read from the
 * arguments when the dialog is built. Each button dismisses the fragment and then reports
 * onYesClicked or onNoClicked to the listener, if one is set.
 */
package com.jalvezo.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class YesNoDialogFragment extends DialogFragment {

	
	private DialogYesNoClicked mDialogListener;

	/**
	 * The strings go into the arguments, which the framework restores when the fragment is
	 * recreated; the listener field is not restored.
	 */
	public static YesNoDialogFragment getInstance(String title, String text, String yesButton,String noButton) {
		YesNoDialogFragment frag = new YesNoDialogFragment();
		Bundle args = new Bundle();
		args.putString("yes", yesButton);
		args.putString("no", noButton);
		args.putString("title", title);
		args.putString("text", text);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String yesButton = getArguments().getString("yes");
		String noButton =  getArguments().getString("no");
		String title =  getArguments().getString("title");
		String text =  getArguments().getString("text");
		
		AlertDialog.Builder build = new AlertDialog.Builder(getActivity())
											.setTitle(title)
											.setMessage(text)
											.setPositiveButton(yesButton, new DialogInterface.OnClickListener() {
												
												@Override
												public void onClick(DialogInterface dialog, int which) {
													// The fragment is dismissed first and the listener
													// is told afterwards; with no listener, the button
													// only closes the dialog.
													dismiss();
													if(mDialogListener!=null){
														mDialogListener.onYesClicked();
													}
													
												}
											}).setNegativeButton(noButton, new DialogInterface.OnClickListener() {
												
												@Override
												public void onClick(DialogInterface dialog, int which) {
													// The negative button works the same way as the
													// positive one but reports onNoClicked.
													dismiss();
													if(mDialogListener!=null){
														mDialogListener.onNoClicked();
													}													
												}
											});
		
		return build.create();
	}

	public DialogYesNoClicked getDialogListener() {
		return mDialogListener;
	}

	public void setDialogListener(DialogYesNoClicked dialogListener) {
		mDialogListener = dialogListener;
	}

}
