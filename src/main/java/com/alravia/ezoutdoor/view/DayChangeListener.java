/*
 * Shifts the picker's calendar by the number of slots the day wheel moved, rebuilds the labels and
 * notifies the listener.
 */
package com.alravia.ezoutdoor.view;

import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

import java.util.Calendar;

/**
 * 天数监听器
 */
class DayChangeListener implements OnValueChangeListener {
	final DateTimePicker dateTimePicker;

	DayChangeListener(DateTimePicker dateTimePicker) {
		this.dateTimePicker = dateTimePicker;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// From the centred slot 3, moving to 4 adds one day and moving to 1 subtracts two.
		dateTimePicker.calendar.add(Calendar.DAY_OF_MONTH, (newVal - oldVal));
		// Re-centres the wheel on the new date, so the next change is again measured from slot 3.
		dateTimePicker.updateDays();
		dateTimePicker.notifyListener();
	}
}
