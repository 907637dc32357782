/*
 * Moves the audio seek bar to the player's current position in milliseconds and reposts
 * progressRunnable every 100 ms.
 */
package com.alravia.ezoutdoor.activity;

class ProgressUpdateRunnable implements Runnable {
	final CompetitioningActivity activity;

	ProgressUpdateRunnable(CompetitioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.audioSeekBar.setProgress(this.activity.mediaPlayer.getCurrentPosition());
		this.activity.progressHandler.postDelayed(this.activity.progressRunnable, 100L);
	}
}
