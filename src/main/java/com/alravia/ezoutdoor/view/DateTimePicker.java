/*
 * Builds a date/time chooser from three NumberPickers: a seven-slot day wheel always centred on
 * the calendar's date, plus hour and minute wheels. The chosen date lives in calendar, while hour
 * and minute live in separate fields. The three change listeners update these and call
 * notifyListener, which reports year, zero-based month, day, hour and minute to the registered
 * OnDateTimeChangedListener.
 */
package com.alravia.ezoutdoor.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

import com.alravia.ezoutdoor.R;

import java.util.Calendar;

/**
 * 日期选择器 
 */
public class DateTimePicker extends FrameLayout {
    private final NumberPicker dayPicker;
     final NumberPicker hourPicker;
     final NumberPicker minutePicker;
     private OnDateTimeChangedListener listener;
	 /**
	  * Labels for the seven day slots; the length matches the day picker's range of 0 to 6.
	  */
	 private String[] displayedValues = new String[7];
	 //日期变更监听器
	 private OnValueChangeListener dayListener = new DayChangeListener(this);
	 
	//小时监听器
	 private OnValueChangeListener hourListener = new HourChangeListener(this);
	 
	//分钟监听器
	 private OnValueChangeListener minuteListener = new MinuteChangeListener(this);
	 
	 
	 /**
	  * Package-visible so DayChangeListener can shift it. Only its date fields are reported, since
	  * hour and minute come from the fields below.
	  */
	 Calendar calendar = Calendar.getInstance();
	 /**
	  * The initial wheel values are read once from the calendar, at construction.
	  */
	 int hour = calendar.get(Calendar.HOUR_OF_DAY);
	 int minute = calendar.get(Calendar.MINUTE);
	

    public DateTimePicker(Context context) {
        super(context);
        inflate(context, R.layout.date_time_dialog, this);

        //日期选择器
        dayPicker = (NumberPicker) findViewById(R.id.day);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(6);
        // Must run after min and max are set, because it fills all seven labels and selects index
        // 3.
        updateDays();
        dayPicker.setOnValueChangedListener(dayListener);
         
        //小时选择器
        hourPicker = (NumberPicker) findViewById(R.id.hour);
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        hourPicker.setValue(hour);
        hourPicker.setOnValueChangedListener(hourListener);
        
        //分钟选择器
        minutePicker = (NumberPicker) findViewById(R.id.minute);
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        minutePicker.setValue(minute);
        minutePicker.setOnValueChangedListener(minuteListener);
      
    }
    
    final void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(this.calendar.getTimeInMillis());
		// Starting four days back and adding one before each label yields days −3 to +3, so index
		// 3 is the calendar's own date. For 05.10, the labels run from 05.07 to 05.13.
		calendar.add(Calendar.DAY_OF_YEAR, -4);
		dayPicker.setDisplayedValues(null);
		for (int i = 0; i < 7; ++i) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			displayedValues[i] = (String) DateFormat
					.format("MM.dd EEEE", calendar);
		}
		dayPicker.setDisplayedValues(displayedValues);
		// Re-centring on slot 3 means every day change is measured from the middle, which lets
		// DayChangeListener treat newVal − oldVal as a day offset.
		dayPicker.setValue(3);
		dayPicker.invalidate();
	}

	final void notifyListener() {
		// With no listener registered, changes still update the fields silently.
		if (listener != null) {
			listener.onDateTimeChanged(this, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), hour, minute);
		}
	}

	public void setOnDateTimeChangedListener(OnDateTimeChangedListener listener) {
		this.listener = listener;
	}
}
