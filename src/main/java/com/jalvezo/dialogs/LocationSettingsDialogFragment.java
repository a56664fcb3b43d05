/*
 * A DialogFragment whose onCreateDialog builds a fresh AlertDialog from string resources each time
 * it is called. getInstance sets no arguments, so the dialog looks the same whenever the fragment
 * recreates it.
 */
package com.jalvezo.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.fenlavex.utils.R;
import com.jalvezo.utils.IntentUtils;

/**
 * Asks the user to turn location on; the settings button opens the location settings.
 */
public class LocationSettingsDialogFragment extends DialogFragment {

	/**
	 * Plain factory: the fragment carries no arguments or state of its own.
	 */
	public static LocationSettingsDialogFragment getInstance() {
		LocationSettingsDialogFragment frag = new LocationSettingsDialogFragment();
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// getActivity() is the host activity here because onCreateDialog runs while the fragment
		// is attached.
		AlertDialog.Builder build = new AlertDialog.Builder(getActivity())
											.setTitle(R.string.dialog_settings_location_title)
											.setMessage(R.string.dialog_settings_location_text)
											.setPositiveButton(R.string.dialog_settings_button, new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
													// The activity is looked up at click time rather
													// than captured when the dialog is built.
													IntentUtils.showLocationSettings(getActivity());
												}
											}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
													// Dismissing through the fragment removes the
													// fragment along with the dialog.
													dismiss();
												}
											});

		return build.create();
	}

}
