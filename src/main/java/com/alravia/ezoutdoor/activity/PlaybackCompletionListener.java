/*
 * Resets question audio when playback ends: the player rewinds to the start, the play icon
 * returns, and the progress updates posted to progressHandler stop.
 */
package com.alravia.ezoutdoor.activity;

import android.media.MediaPlayer;

import com.alravia.ezoutdoor.R;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final CompetitioningActivity activity;

	PlaybackCompletionListener(CompetitioningActivity activity) {
		this.activity = activity;
	}

	public void onCompletion(MediaPlayer mp) {
		mp.seekTo(0);
		this.activity.audioPosition = 0;
		this.activity.audioButton
				.setBackgroundResource(R.drawable.button_play);
		this.activity.audioPlaying = false;
		this.activity.progressHandler
				.removeCallbacks(this.activity.progressRunnable);
	}
}
