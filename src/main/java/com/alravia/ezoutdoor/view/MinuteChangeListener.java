/*
 * Copies the minute wheel's value into the picker's minute field and notifies its listener.
 */
package com.alravia.ezoutdoor.view;

import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

/**
 * 分钟变更监听器
 */
class MinuteChangeListener implements OnValueChangeListener{
	final DateTimePicker dateTimePicker;

	MinuteChangeListener(DateTimePicker dateTimePicker) {
		this.dateTimePicker = dateTimePicker;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Reads the wheel rather than newVal. The calendar's minute is left alone because
		// notifyListener reports this field instead.
		dateTimePicker.minute = dateTimePicker.minutePicker.getValue();
		dateTimePicker.notifyListener();
	}
}
