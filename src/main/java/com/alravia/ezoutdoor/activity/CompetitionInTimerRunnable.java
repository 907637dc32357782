/*
 * Advances the event's time state as the start and end times pass and shows the span to the next
 * one. It reposts itself on the activity's handler, so it keeps running until the state reaches
 * "2".
 */
package com.alravia.ezoutdoor.activity;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.net.CommonUtils;

/**
 * Refreshes the lobby menu's countdown every 1000 ms: to the start in state "0", to the end in
 * state "1".
 */
class CompetitionInTimerRunnable implements Runnable {
	final CompetitionInActivity activity;

	CompetitionInTimerRunnable(CompetitionInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		long current = CommonUtils.getNowTimestamp();
		if ("0".equals(this.activity.event.getTimeState())) {
			if (this.activity.event.getEventStartTime().intValue() - current < 0) {
				// This tick still shows the span to the start; the next one counts to the end.
				this.activity.event.setTimeState("1");
			}
			this.activity.signinCountText.setText("  " + CommonUtils.formatTimeSpan(current,
					this.activity.event.getEventStartTime().intValue()));
		} else if ("1".equals(this.activity.event.getTimeState())) {
			if (this.activity.event.getEventEndTime().intValue() - current < 0) {
				// Moving to "2" both shows the ended label and stops the reposting below.
				this.activity.event.setTimeState("2");
				this.activity.signinCountText.setText("  "
						+ this.activity.getString(R.string.common_ended));
			} else {
				this.activity.signinCountText.setText("  " + CommonUtils.formatTimeSpan(current,
						this.activity.event.getEventEndTime().intValue()));
			}
		} else {
			// Any other state, null included, shows the ended label, but only "2" stops the
			// reposting, so such states keep ticking.
			this.activity.signinCountText.setText("  "
					+ this.activity.getString(R.string.common_ended));
		}
		if (!"2".equals(this.activity.event.getTimeState())) {
			this.activity.handler.postDelayed(this, 1000);
		}
	}
}
