/*
 * Receives the picked end date and time, shows it in the end-time view formatted to the minute,
 * and stores the timestamp parsed back from that text, cast to int, as the view's tag.
 */
package com.alravia.ezoutdoor.activity;

import android.app.AlertDialog;

import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.view.OnDateTimeSetListener;

import java.text.ParseException;

class AddEventEndDateListener implements OnDateTimeSetListener{

	final AddEventActivity activity;
	
	AddEventEndDateListener(AddEventActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onDateTimeSet(AlertDialog dialog, long millis) {
        String dateString = CommonUtils.formatDateMinuteFromMillis(millis);
        activity.endTimeView.setText(dateString);
        // The tag comes from re-parsing the displayed text, so it matches what is shown; if
        // parsing fails the text changes but the tag keeps its previous value.
        try {
			int timestamp = (int) CommonUtils.parseTimestamp(dateString);
			activity.endTimeView.setTag(timestamp);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
