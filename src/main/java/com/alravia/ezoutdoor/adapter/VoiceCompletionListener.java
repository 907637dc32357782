/*
 * Puts a voice row back after playback ends: it stops the shared animation and restores the static
 * icon, on the left for incoming clips (type 4) and on the right otherwise. With no animation
 * recorded, the icon stays as it is.
 */
package com.alravia.ezoutdoor.adapter;

import android.media.MediaPlayer;
import android.widget.TextView;

import com.alravia.ezoutdoor.R;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final ChatAdapter adapter;
	private final int type;
	private final TextView textView;

	VoiceCompletionListener(ChatAdapter boundInstance, int type, TextView textView) {
		adapter = boundInstance;
		this.type = type;
		this.textView = textView;
	}

	public void onCompletion(MediaPlayer mp) {
		if (adapter.animation != null) {
			adapter.animation.stop();
			if (4 == type) {
				textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatfrom_voice_playing, 0, 0, 0);
			} else {
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.chatto_voice_playing, 0);
			}
		}
	}
}
