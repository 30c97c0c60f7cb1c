/*
 * Opens a time dialog preset to the current hour and minute, in 24-hour or 12-hour form following
 * the device setting, and relays the chosen time to a listener set beforehand.
 */
package com.calvanix.utils;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Shows a picker starting at the current time and forwards the chosen time to the registered
 * listener.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

	/**
	 * Held only in this field, not in the saved state, so it must be set again on a recreated
	 * fragment.
	 */
	private TimePickerDialog.OnTimeSetListener onTimeSetListener;

	public void setOnTimeSetListener(TimePickerDialog.OnTimeSetListener onTimeSetListener) {
		this.onTimeSetListener = onTimeSetListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Calendar c = Calendar.getInstance();
		return new TimePickerDialog(getActivity(), this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
				DateFormat.is24HourFormat(getActivity()));
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// With no listener set, the chosen time is dropped silently.
		if (onTimeSetListener != null) {
			onTimeSetListener.onTimeSet(view, hourOfDay, minute);
		}
	}

}
