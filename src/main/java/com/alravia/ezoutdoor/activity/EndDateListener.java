/*
 * Receives the picked end date-time, shows it as formatted text in the activity's end-time view,
 * and stores a timestamp parsed back from that same text as the view's tag.
 */
package com.alravia.ezoutdoor.activity;

import android.app.AlertDialog;

import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.view.OnDateTimeSetListener;

import java.text.ParseException;

class EndDateListener implements OnDateTimeSetListener {

	final AddEventMoreActivity activity;

	EndDateListener(AddEventMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateTimeSet(AlertDialog dialog, long date) {
		String timeString = CommonUtils.formatDateMinuteFromMillis(date);
		activity.endTimeView.setText(timeString);
		try {
			// If parsing fails, the text is still updated but the tag keeps its previous value.
			activity.endTimeView.setTag((int) CommonUtils
					.parseTimestamp(timeString));
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

}
