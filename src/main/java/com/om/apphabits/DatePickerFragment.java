/*
 * Dialog fragment whose onCreateDialog() builds a DatePickerDialog opened on today's date. The dialog reports
 * the chosen date to the listener given to setDateSetListener.
 */
package com.om.apphabits;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

public final class DatePickerFragment extends DialogFragment
{
	private DatePickerDialog.OnDateSetListener dateSetListener;

	/**
	 * Must be called before onCreateDialog() runs, because the listener is handed to the DatePickerDialog only
	 * when onCreateDialog() builds it.
	 */
	public final void setDateSetListener(DatePickerDialog.OnDateSetListener listener)
	{
		dateSetListener = listener;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Use the current date as the default date in the picker
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Create a new instance of DatePickerDialog and return it
		return new DatePickerDialog(getActivity(), dateSetListener, year, month, day);
	}
}
