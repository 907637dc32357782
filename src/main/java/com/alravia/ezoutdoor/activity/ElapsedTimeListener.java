/*
 * Tick listener for the competition screen; onTick receives the elapsed time but does nothing with
 * it.
 */
package com.alravia.ezoutdoor.activity;

import com.alravia.ezoutdoor.view.OnTickListener;

class ElapsedTimeListener implements OnTickListener {
	final CompetitioningActivity activity;

	ElapsedTimeListener(CompetitioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTick(long elapsedTime) {
	}
}
