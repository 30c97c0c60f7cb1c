/*
 * Dialog fragment that shows a date picker opened on today's date and forwards the chosen date to
 * a listener set through setOnDateSetListener. The fragment itself is the dialog's callback, which
 * lets it check for a missing listener before forwarding.
 */
package com.calvanix.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{

	private DatePickerDialog.OnDateSetListener onDateSetListener;
	
	public void setOnDateSetListener(DatePickerDialog.OnDateSetListener onDateSetListener) {
		this.onDateSetListener = onDateSetListener;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based (January is 0), which is what DatePickerDialog expects.
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
		DatePicker datePicker = datePickerDialog.getDatePicker();
		// The minimum date is set one second before now, so today stays selectable while earlier
		// days are disabled.
		datePicker.setMinDate(System.currentTimeMillis() - 1000);
		return datePickerDialog;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		 // Does nothing if the listener was lost when the fragment was recreated.
		 if (onDateSetListener != null) {
			 // The month is passed on zero-based, as the picker reported it.
			 onDateSetListener.onDateSet(view, year, monthOfYear, dayOfMonth);
		 }
	}
	
}
