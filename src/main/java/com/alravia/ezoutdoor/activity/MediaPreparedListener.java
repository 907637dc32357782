/*
 * Starts playback through the activity once the MediaPlayer has finished preparing, so playback
 * begins only when the player is ready.
 */
package com.alravia.ezoutdoor.activity;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

class MediaPreparedListener  implements OnPreparedListener{
	
	final EventQuestionsDetailsActivity activity;
	
	MediaPreparedListener(EventQuestionsDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {


		activity.startPlayback();

	}
}
