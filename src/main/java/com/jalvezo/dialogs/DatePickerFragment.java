/*
 * Builds a DatePickerDialog whose starting date comes from a Calendar stored in the arguments
 * under "date", or today's date when there is none. The caller's OnDateSetListener is passed
 * straight to the dialog.
 */
package com.jalvezo.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {

	private DatePickerDialog.OnDateSetListener mDateSetListener;
	
	public static DatePickerFragment getInstance(Calendar cal){
		DatePickerFragment frag = new DatePickerFragment();
		Bundle args = new Bundle();
		args.putSerializable("date", cal);
		frag.setArguments(args);
		return frag;
	}
	
	public static DatePickerFragment getInstance(){
		DatePickerFragment frag = new DatePickerFragment();
		return frag;
	}
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	Calendar cal = null ;
    	if(getArguments()!=null){
    		cal = (Calendar) getArguments().getSerializable("date");
    	}    	
    	// Covers both the no-argument factory, where getArguments is null, and a null Calendar
    	// given to the other factory.
    	if(cal==null){
    		cal = Calendar.getInstance();
    	}
        
        int year = cal.get(Calendar.YEAR);
        // Calendar months are zero-based, as DatePickerDialog expects, so March is passed on as 2
        // unchanged.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
    
        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), mDateSetListener, year, month, day);
    }

	/**
	 * Set this before the dialog is created, since the listener is handed over only at
	 * construction.
	 */
	public void setDateSetListener(DatePickerDialog.OnDateSetListener dateSetListener) {
		mDateSetListener = dateSetListener;
	}
	
}
