package com.alravia.ezoutdoor.activity;

import android.view.View;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.net.CommonUtils;

/**
 * Once-per-second tick for the competition screen: updates the start and end countdowns, elapsed
 * time and a per-minute callback, and reposts itself while canShowDialog holds.
 */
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
		// Once the start has passed, pattern 0 or 3 stops after all sign-in points and pattern 1,
		// 4 or 5 after all treasures are found.
		if (start - now < 0L) {
			this.activity.event.setTimeState("1");
			if (("0".equals(this.activity.event.getEventPattern())) || ("3".equals(this.activity.event.getEventPattern()))) {
				if ((this.activity.line != null) && (this.activity.signinIndex >= this.activity.line.signinLinePointLists.size())) {
					this.activity.canShowDialog = false;
				}
			} else if ((("1".equals(this.activity.event.getEventPattern())) || ("4".equals(this.activity.event.getEventPattern()))
					|| ("5".equals(this.activity.event.getEventPattern()))) && (this.activity.foundCount >= this.activity.treasures.size())) {
				this.activity.canShowDialog = false;
				this.activity.hintContainer.setVisibility(View.VISIBLE);
				this.activity.hintText.setText(R.string.get_all_treasure);
			}
		}

		// Until the event is active, the hint counts down to the start; reaching zero sets
		// isEventActive once.
		if (!this.activity.isEventActive) {
			diff = start - now;
			if (diff > 0L) {
				String formatted = CommonUtils.formatChineseDuration(diff);
				this.activity.hintText.setText(this.activity.getString(R.string.competition_begin_in) + formatted);
			} else {
				if (this.activity.canShowDialog) {
					this.activity.hintText.setText(this.activity.getString(R.string.competition_started));
				}
				this.activity.isEventActive = true;
			}
		} else if (this.activity.eventState == 1) {
			this.activity.hintContainer.setVisibility(View.GONE);
			if ("4".equals(this.activity.event.getEventPattern())) {
				this.activity.questionPanel.setVisibility(View.VISIBLE);
			} else if ("5".equals(this.activity.event.getEventPattern())) {
				this.activity.clueTypePanel.setVisibility(View.VISIBLE);
			}

			this.activity.compassToggle.setVisibility(View.VISIBLE);
			this.activity.eventState = 0;
		}

		diff = end - now;
		// After the end time, the state becomes "2" and the loop stops after this tick.
		if (diff < 0L) {
			this.activity.event.setTimeState("2");
			this.activity.canShowDialog = false;
			this.activity.nearbyText.setText("  " + this.activity.getResources().getString(R.string.competition_end));
			this.activity.compassToggle.setVisibility(View.GONE);
		} else {
			String formatted = CommonUtils.formatChineseDuration(diff);
			this.activity.nearbyText.setText("  " + formatted);
		}

		this.activity.elapsedTime += 1L;
		// Posted every 1000 ms, so 60 ticks call onMinuteTick about once a minute.
		this.activity.pendingCount += 1;
		if (this.activity.pendingCount >= 60) {
			this.activity.app.uploadLocationIfNeeded();
			this.activity.pendingCount = 0;
		}
		String formatted = CommonUtils.formatChineseDuration(this.activity.elapsedTime);
		this.activity.stepText.setText(formatted);

		if (this.activity.radarActive) {
			this.activity.radarElapsed += 1;
		}
		// Clearing canShowDialog anywhere above ends the loop, because no repost happens here.
		if (this.activity.canShowDialog)
			this.activity.delayHandler.postDelayed(this, 1000L);
	}
}
