/*
 * When the celebration audio finishes, rewinds, stops and frees the player, then asks the activity
 * to finish.
 */
package com.alravia.ezoutdoor.activity;

import android.media.MediaPlayer;

class CelebrateCompletionListener implements MediaPlayer.OnCompletionListener {
	final CelebrateActivtiy activity;

	CelebrateCompletionListener(CelebrateActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		player.seekTo(0);
		if (player != null) {
			player.stop();
			// A released MediaPlayer cannot be used again.
			player.release();
		}

		activity.finishActivity();
	}
}
