/*
 * A one-second competition clock that runs on timerHandler. Each tick marks the event as started
 * or ended, shows a countdown before the start and the remaining time after it, counts elapsed
 * ticks and requests a location upload every 60 ticks. It reposts itself only while dialogsEnabled
 * is true, so clearing that flag stops the clock.
 */
package com.alravia.ezoutdoor.activity;

import android.view.View;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.net.CommonUtils;

class CompetitioningTimerRunnable implements Runnable {
	final CompetitioningActivity activity;

	CompetitioningTimerRunnable(CompetitioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		long diff;
		long now = CommonUtils.getNowTimestamp();
		long start = this.activity.event.getEventStartTime().intValue();
		long end = this.activity.event.getEventEndTime().intValue();
		// For example, start 100 and now 160 give -60, so the event is marked started; the same
		// values feed the branches below.
		if (start - now < 0L) {
			this.activity.event.setTimeState("1");
			if (("0".equals(this.activity.event.getEventPattern())) || ("3".equals(this.activity.event.getEventPattern()))) {
				// For these patterns the clock stops once signinIndex reaches the count of sign-in
				// points on the event line.
				if ((this.activity.eventLine != null) && (this.activity.signinIndex >= this.activity.eventLine.signinLinePointLists.size())) {
					this.activity.dialogsEnabled = false;
				}
			} else if ((("1".equals(this.activity.event.getEventPattern())) || ("4".equals(this.activity.event.getEventPattern()))
					|| ("5".equals(this.activity.event.getEventPattern()))) && (this.activity.foundTreasureCount >= this.activity.treasures.size())) {
				this.activity.dialogsEnabled = false;
				this.activity.statusHintPanel.setVisibility(View.VISIBLE);
				this.activity.statusHintText.setText(R.string.get_all_treasure);
			}
		}

		// Counts down while start is ahead; the first tick at or past start sets trackingEnabled,
		// so this branch is not reached again.
		if (!this.activity.trackingEnabled) {
			diff = start - now;
			if (diff > 0L) {
				String formatted = CommonUtils.formatChineseDuration(diff);
				this.activity.statusHintText.setText(this.activity.getString(R.string.competition_begin_in) + formatted);
			} else {
				if (this.activity.dialogsEnabled) {
					this.activity.statusHintText.setText(this.activity.getString(R.string.competition_started));
				}
				this.activity.trackingEnabled = true;
			}
		} else if (this.activity.timeState == 1) {
			this.activity.statusHintPanel.setVisibility(View.GONE);
			if ("4".equals(this.activity.event.getEventPattern())) {
				this.activity.questionPanel.setVisibility(View.VISIBLE);
			} else if ("5".equals(this.activity.event.getEventPattern())) {
				this.activity.cluePanel.setVisibility(View.VISIBLE);
			}

			this.activity.equipButton.setVisibility(View.VISIBLE);
			this.activity.timeState = 0;
		}

		diff = end - now;
		// After the end time the flag is cleared, so this tick is the last one posted.
		if (diff < 0L) {
			this.activity.event.setTimeState("2");
			this.activity.dialogsEnabled = false;
			this.activity.sideTopText.setText("  " + this.activity.getResources().getString(R.string.competition_end));
			this.activity.equipButton.setVisibility(View.GONE);
		} else {
			String formatted = CommonUtils.formatChineseDuration(diff);
			this.activity.sideTopText.setText("  " + formatted);
		}

		this.activity.elapsedTime += 1L;
		this.activity.tickCount += 1;
		// At one tick per second this is about once a minute, after which the counter restarts.
		if (this.activity.tickCount >= 60) {
			this.activity.app.uploadLocationIfNeeded();
			this.activity.tickCount = 0;
		}
		String formatted = CommonUtils.formatChineseDuration(this.activity.elapsedTime);
		this.activity.timeText.setText(formatted);

		if (this.activity.radarRunning) {
			this.activity.radarTick += 1;
		}
		if (this.activity.dialogsEnabled)
			this.activity.timerHandler.postDelayed(this, 1000L);
	}
}
