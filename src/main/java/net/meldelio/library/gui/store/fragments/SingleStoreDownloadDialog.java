/*
 * Shows a confirm dialog with the given title and a fixed download button. Tapping the button
 * hands the choice to the hosting activity, and cancel only closes. No callback is stored here.
 * Instead the activity is cast to DialogDownloadInterface at tap time, so a host without it fails
 * with a ClassCastException only when the button is pressed.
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
 * Download dialog of the single store; its activity must implement DialogDownloadInterface.
 */
public class SingleStoreDownloadDialog extends DialogFragment {
	private static final String ARG_TITLE = "title";

	public static SingleStoreDownloadDialog newInstance(String title)
	{
		SingleStoreDownloadDialog frag = new SingleStoreDownloadDialog();
		Bundle args = new Bundle();
		// Only the title is passed; the button text always comes from the download_item string
		// resource.
		args.putString(ARG_TITLE, title);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		return new AlertDialog.Builder(getActivity())
				.setTitle(getArguments().getString(ARG_TITLE))
				.setPositiveButton(R.string.download_item, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						((DialogDownloadInterface) getActivity()).onDownloadSelected();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.create();
	}
}
