/*
 * Counterpart of the end-date handler for the start field: shows the picked moment formatted to
 * the minute in startTimeView and sets its tag to the int timestamp parsed back from that text. A
 * ParseException only prints its stack trace, so the old tag stays next to the new text.
 */
package com.alravia.ezoutdoor.activity;

import android.app.AlertDialog;

import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.view.OnDateTimeSetListener;

import java.text.ParseException;

class AddEventStartDateListener implements OnDateTimeSetListener{

	final AddEventActivity activity;
	
	AddEventStartDateListener(AddEventActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onDateTimeSet(AlertDialog dialog, long millis) {
        String dateString = CommonUtils.formatDateMinuteFromMillis(millis);
        activity.startTimeView.setText(dateString);
        try {
			int timestamp = (int) CommonUtils.parseTimestamp(dateString);
			activity.startTimeView.setTag(timestamp);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
