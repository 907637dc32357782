/*
 * Callback that receives a picker's date and time as separate fields, with the month zero-based as
 * in Calendar.
 */
package com.alravia.ezoutdoor.view;

/**
 * 日期变更监听器
 */
public interface OnDateTimeChangedListener {
	void onDateTimeChanged(DateTimePicker view, int year, int monthOfYear,
			int dayOfMonth, int hourOfDay, int minute);
}
