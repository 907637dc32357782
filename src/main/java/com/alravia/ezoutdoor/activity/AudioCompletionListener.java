/*
 * When audio playback finishes, rewinds the player to the start and resets the activity's play
 * position, button and playing flag. It also removes the progress updater from the handler so the
 * bar stops refreshing.
 */
package com.alravia.ezoutdoor.activity;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.alravia.ezoutdoor.R;

class AudioCompletionListener  implements OnCompletionListener{
	
	final EventQuestionsDetailsActivity activity;
	
	AudioCompletionListener(EventQuestionsDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.seekTo(0);
		activity.playPosition = 0;
		activity.playButton.setBackgroundResource(R.drawable.ic_play);
		activity.playing = false;
		activity.handler.removeCallbacks(activity.progressUpdater);
	}
}
