/*
 * Copies each date and time reported by a DateTimePicker into the dialog's calendar, field by
 * field, and refreshes the title.
 */
package com.alravia.ezoutdoor.view;

import java.util.Calendar;

class DialogDateTimeListener implements OnDateTimeChangedListener {

	final DateTimePickerDialog dialog;

	DialogDateTimeListener(DateTimePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDateTimeChanged(DateTimePicker view, int year,
			int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
		 dialog.calendar.set(Calendar.YEAR, year);
	      	dialog.calendar.set(Calendar.MONTH, monthOfYear);
	      	dialog.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	      	dialog.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
	      	dialog.calendar.set(Calendar.MINUTE, minute);
	      	// Seconds are zeroed because the picker has no seconds wheel.
	      	dialog.calendar.set(Calendar.SECOND, 0);
	      	dialog.updateTitle(dialog.calendar.getTimeInMillis());
	}

}
