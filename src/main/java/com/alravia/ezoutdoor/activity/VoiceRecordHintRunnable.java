/*
 * Runs 300 ms after a press and swaps the left layout for the middle one, unless isSending shows
 * that the too-short notice is already up.
 */
package com.alravia.ezoutdoor.activity;

import android.view.View;

class VoiceRecordHintRunnable implements Runnable {
	final ChatVoiceTouchListener touchListener;

	VoiceRecordHintRunnable(ChatVoiceTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void run() {
		if (!this.touchListener.activity.isSending) {
			this.touchListener.activity.leftLayout.setVisibility(View.GONE);
			this.touchListener.activity.middleLayout.setVisibility(View.VISIBLE);
		}
	}
}
