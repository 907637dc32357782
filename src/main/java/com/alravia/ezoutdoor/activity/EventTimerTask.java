/*
 * Runs once per second for EventingActivity. It counts ticks to upload the location every 60th run
 * and updates the event's time state and remaining-time text. It also advances the elapsed counter
 * shown in stepsView and re-posts itself on the handler while recording is allowed or the event is
 * finished.
 */
package com.alravia.ezoutdoor.activity;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.net.CommonUtils;

class EventTimerTask implements Runnable {

	final EventingActivity activity;

	EventTimerTask(EventingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		activity.state++;
		// With the 1000 ms re-post below, reaching 60 triggers an upload about once a minute
		// before the counter restarts.
		if (activity.state >= 60) {
			activity.app.uploadLocationIfNeeded();

			activity.state = 0;
		}

		// 当前时间
		long now = CommonUtils.getNowTimestamp();

		if (activity.event.getEventStartTime() - now < 0) {
			activity.event.setTimeState("1");// 已开始

			if ("0".equals(activity.event.getEventPattern())
					&& null != activity.currentLine) {// 按线路
				// On a line-based event, recording stops once the record count reaches the number
				// of points on the current line.
				if (activity.recordCount >= activity.currentLine.signinLinePointLists
						.size()) {
					activity.canRecord = false;
				}
			}
		}

		long duration = activity.event.getEventEndTime() - now;
		if (duration < 0) {
			activity.event.setTimeState("2");// 已结束
			activity.canRecord = false;
			activity.timeView.setText("  "
					+ activity.getResources().getString(R.string.app_over));
		} else {
			String durationText = CommonUtils.formatChineseDuration(duration);
			activity.timeView.setText("  " + durationText);
		}

		activity.countTime++;

		activity.stepsView.setText(CommonUtils
				.formatChineseDuration(activity.countTime));
		// If neither flag holds, the task is not re-posted and the ticking stops.
		if (activity.canRecord || activity.isFinished) {
			activity.handler.postDelayed(this, 1000);
		}

	}
}
