/*
 * Copies the player's position onto the progress bar every 100 ms by re-posting the activity's
 * progressUpdater. The loop ends when mediaPlayer is null or the callbacks are removed.
 */
package com.alravia.ezoutdoor.activity;

class PlaybackProgressUpdater implements Runnable {
	final EventQuestionsDetailsActivity activity;
	
	PlaybackProgressUpdater(EventQuestionsDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.mediaPlayer != null) {
			activity.progressBar.setProgress(activity.mediaPlayer
					.getCurrentPosition());
			activity.handler.postDelayed(activity.progressUpdater, 100);// 执行定时任务
		}
	}
}
