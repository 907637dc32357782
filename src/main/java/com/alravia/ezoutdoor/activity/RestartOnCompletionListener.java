/*
 * When playback completes, rewinds the player to the start without restarting it, so the next
 * start plays from the beginning.
 */
package com.alravia.ezoutdoor.activity;

import android.media.MediaPlayer;

class RestartOnCompletionListener implements MediaPlayer.OnCompletionListener {
	final CompetitioningActivity activity;

	RestartOnCompletionListener(CompetitioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		player.seekTo(0);
	}
}
