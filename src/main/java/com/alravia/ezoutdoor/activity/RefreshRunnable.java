/*
 * Runnable that recomputes the activity's nearest target each time it runs.
 */
package com.alravia.ezoutdoor.activity;

class RefreshRunnable implements Runnable {
	final CompetitioningActivity activity;

	RefreshRunnable(CompetitioningActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.updateNearestTarget();
	}
}
