/*
 * AlertDialog that wraps a DateTimePicker. Picker changes are copied into this dialog's calendar
 * through DialogDateTimeListener, and the title shows that calendar formatted. The positive button
 * hands the calendar's millisecond value to an OnDateTimeSetListener.
 */
package com.alravia.ezoutdoor.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;

import java.util.Calendar;

public class DateTimePickerDialog extends AlertDialog implements
		DialogInterface.OnClickListener {
	/**
	 * Starts at dateTime and keeps that value until the picker reports a change.
	 */
	Calendar calendar = Calendar.getInstance();
	private DateTimePicker dateTimePicker;
	private OnDateTimeSetListener listener;

	public DateTimePickerDialog(Context context, long dateTime) {
		super(context);
		dateTimePicker = new DateTimePicker(context);
		setView(dateTimePicker);
		dateTimePicker.setOnDateTimeChangedListener(new DialogDateTimeListener(
				this));
		setButton("设置", this);
		// With a null listener, the second button only dismisses the dialog.
		setButton2("取消", (OnClickListener) null);
		calendar.setTimeInMillis(dateTime);
		updateTitle(calendar.getTimeInMillis());
	}

    void updateTitle(long when) {
    	// The title shows the weekday, the date with year, and the time, in the device locale.
    	final int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
    			| DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_TIME;
    	setTitle(DateUtils.formatDateTime(getContext(), when, flags));
    }

	public void setListener(OnDateTimeSetListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button is wired to this callback, so which is not checked.
		if(listener != null){
			listener.onDateTimeSet(this, calendar.getTimeInMillis());
		}
	}
}
