/*
 * Calls the activity's resumeQuestionPlayback once the media player reports it is prepared; the
 * player argument is not used.
 */
package com.alravia.ezoutdoor.activity;

import android.media.MediaPlayer;

class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
	final CompetitioningActivity activity;

	PlaybackPreparedListener(CompetitioningActivity activity) {
		this.activity = activity;
	}

	public void onPrepared(MediaPlayer mp) {
		this.activity.resumeQuestionPlayback();
	}
}
