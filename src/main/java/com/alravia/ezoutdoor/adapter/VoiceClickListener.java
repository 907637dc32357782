/*
 * Plays a voice message when its row is clicked. It swaps in an animated icon and stores it on
 * ChatAdapter so VoiceCompletionListener can stop it later. Incoming clips (type 4) play from the
 * downloaded file under VOICE_RECORDER_DIR, and only if that file exists; own clips (type 5) play
 * straight from the message url. Any other row type does nothing.
 */
package com.alravia.ezoutdoor.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.StoragePaths;
import com.alravia.ezoutdoor.model.ChatMessage;

import java.io.File;

class VoiceClickListener implements View.OnClickListener {
	
	private final int position;
	final ChatAdapter adapter;
	private final ChatMessage message;

	VoiceClickListener(ChatAdapter boundInstance, int position, ChatMessage message) {
		adapter = boundInstance;
		this.position = position;
		this.message = message;
	}

	public void onClick(View v) {
		TextView textView = (TextView) v;
		if (4 == adapter.getItemViewType(position)) {
			textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.voice_from_playing_anim, 0, 0, 0);
			// Index 0 is the left drawable, matching the left slot set just above; the cast needs
			// voice_from_playing_anim to be an animation drawable.
			adapter.animation = (AnimationDrawable) textView.getCompoundDrawables()[0];
			String[] split = message.getUrl().split("/");
			String uri = StoragePaths.VOICE_RECORDER_DIR +  split[split.length - 1];
			if (new File(uri).exists()) {
				adapter.animation.start();
				adapter.playVoice(uri, textView, 4);
			}
		} else if (5 == adapter.getItemViewType(position)) {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.voice_to_playing_anim, 0);
			// Index 2 is the right slot, where voice_to_playing_anim was just placed.
			adapter.animation = (AnimationDrawable) textView.getCompoundDrawables()[2];
			adapter.animation.start();
			adapter.playVoice(message.getUrl(), textView, 5);
		}
	}
}
