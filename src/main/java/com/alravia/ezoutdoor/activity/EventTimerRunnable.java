/*
 * Updates the event countdown label once per second by reposting itself on the activity's handler.
 * Time state "0" counts down to the start and "1" to the end. Any other state shows the ended
 * text. State changes are written back to the event.
 */
package com.alravia.ezoutdoor.activity;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.net.CommonUtils;

class EventTimerRunnable implements Runnable {
	final EventInActivity activity;

	EventTimerRunnable(EventInActivity eventInActivity) {
		activity = eventInActivity;
	}

	@Override
	public void run() {
		String timerSpan;
		long current = CommonUtils.getNowTimestamp();
		if ("0".equals(this.activity.event.getTimeState())) {
			long endSpan = this.activity.event.getEventStartTime().intValue() - current;
			// Once the start time has passed, the state moves to "1", but this tick still formats
			// the span against the start time. The next tick counts toward the end.
			if (endSpan < 0) {
				this.activity.event.setTimeState("1");
			}
			timerSpan = CommonUtils.formatTimeSpan(current, this.activity.event.getEventStartTime().intValue());
			this.activity.menuRouteText.setText("  " + timerSpan);
		} else if ("1".equals(this.activity.event.getTimeState())) {
			long endSpan = this.activity.event.getEventEndTime().intValue() - current;
			// When the end time has passed, the state moves to "2" and the ended text is shown.
			if (endSpan < 0) {
				this.activity.event.setTimeState("2");
				timerSpan = this.activity.getResources().getString(R.string.common_ended);
			} else {
				timerSpan = CommonUtils.formatTimeSpan(current, this.activity.event.getEventEndTime().intValue());
			}
			this.activity.menuRouteText.setText("  " + timerSpan);
		} else {
			this.activity.menuRouteText.setText("  "
					+ this.activity.getResources().getString(R.string.common_ended));
		}
		// Reposting stops once the state reaches "2", so the last tick is the one that showed the
		// ended text.
		if (!"2".equals(this.activity.event.getTimeState())) {
			this.activity.handler.postDelayed(this, 1000);
		}
	}
}
