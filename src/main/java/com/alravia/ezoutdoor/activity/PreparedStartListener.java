/*
 * Starts playback as soon as the media player finishes preparing, so asynchronous preparation ends
 * in playing audio.
 */
package com.alravia.ezoutdoor.activity;

import android.media.MediaPlayer;

class PreparedStartListener implements MediaPlayer.OnPreparedListener {
	final CompetitioningActivity activity;

	PreparedStartListener(CompetitioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}
}
