/*
 * Shows a confirm dialog with the given title and button text. Tapping the button calls the
 * download callback when one is set, and cancel only closes the dialog. The title and button text
 * come from the arguments. The callback is set separately through setDownloadCallback after
 * newInstance.
 */
package net.meldelio.library.gui.store.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import net.meldelio.library.R;
import net.meldelio.library.gui.store.interfaces.DialogDownloadInterface;

/**
 * Asks whether to download an edition; the confirm button calls the download callback.
 */
public class SimpleDownloadDialogFragment extends DialogFragment {
	private static final String ARG_TITLE = "title";
	private static final String ARG_BUTTON_TITLE = "buttonTitle";

	/**
	 * The callback is optional, and only the confirm button uses it.
	 */
	private DialogDownloadInterface mDownloadCallback;

	public static SimpleDownloadDialogFragment newInstance(String title, String buttonTitle)
	{
		SimpleDownloadDialogFragment frag = new SimpleDownloadDialogFragment();
		Bundle args = new Bundle();
		args.putString(ARG_TITLE, title);
		args.putString(ARG_BUTTON_TITLE, buttonTitle);
		frag.setArguments(args);
		return frag;
	}

	public void setDownloadCallback(DialogDownloadInterface callback)
	{
		mDownloadCallback = callback;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		return new AlertDialog.Builder(getActivity())
				.setTitle(getArguments().getString(ARG_TITLE))
				.setPositiveButton(getArguments().getString(ARG_BUTTON_TITLE),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// With no callback set, the button only closes the dialog.
								if (mDownloadCallback != null) {
									mDownloadCallback.onDownloadSelected();
								}
							}
						})
				.setNegativeButton(R.string.cancel, null)
				.create();
	}
}
