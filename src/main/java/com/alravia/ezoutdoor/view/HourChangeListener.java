/*
 * Copies the hour wheel's value into the picker's hour field and notifies its listener.
 */
package com.alravia.ezoutdoor.view;

import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

class HourChangeListener implements OnValueChangeListener {
	final DateTimePicker dateTimePicker;

	HourChangeListener(DateTimePicker dateTimePicker) {
		this.dateTimePicker = dateTimePicker;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Reads the wheel itself, which equals newVal. The calendar's hour is left unchanged
		// because notifyListener reports this field.
		dateTimePicker.hour = dateTimePicker.hourPicker.getValue();
		dateTimePicker.notifyListener();
	}
}
