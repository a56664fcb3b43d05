/*
 * Builds a 24-hour TimePickerDialog whose starting time comes from a Calendar under "date" in the
 * arguments, or the current time when none is given. The listener set beforehand is passed
 * straight to the dialog.
 */
package com.jalvezo.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment {

	private TimePickerDialog.OnTimeSetListener mTimeSetListener;

	public static TimePickerFragment getInstance(Calendar cal) {
		TimePickerFragment frag = new TimePickerFragment();
		Bundle args = new Bundle();
		args.putSerializable("date", cal);
		frag.setArguments(args);
		return frag;
	}

	public static TimePickerFragment getInstance() {
		TimePickerFragment frag = new TimePickerFragment();
		Bundle args = new Bundle();
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar cal = null;
		if (getArguments() != null) {
			cal = (Calendar) getArguments().getSerializable("date");
		}
		// Covers both the empty-argument factory and a null Calendar given to the other one.
		if (cal == null) {
			cal = Calendar.getInstance();
		}

		// Use the given time, or the current time, as the default values for the picker
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		// HOUR_OF_DAY runs from 0 to 23, matching the 24-hour mode, so 2 PM arrives as 14.
		int minute = cal.get(Calendar.MINUTE);

		// Create a new instance of TimePickerDialog and return it
		return new TimePickerDialog(getActivity(), mTimeSetListener, hour,
				minute, true);
	}

	public void setTimeSetListener(TimePickerDialog.OnTimeSetListener timeSetListener) {
		mTimeSetListener = timeSetListener;
	}

}
