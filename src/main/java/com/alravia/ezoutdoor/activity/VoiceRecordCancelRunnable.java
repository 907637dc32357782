/*
 * Runs 500 ms after a too-short recording to hide its notice and the recording view, then clears
 * isSending so the hint runnable works again.
 */
package com.alravia.ezoutdoor.activity;

import android.view.View;

class VoiceRecordCancelRunnable implements Runnable {
	final ChatVoiceTouchListener touchListener;

	VoiceRecordCancelRunnable(ChatVoiceTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void run() {
		this.touchListener.activity.rightLayout.setVisibility(View.GONE);
		this.touchListener.activity.recordView.setVisibility(View.GONE);
		this.touchListener.activity.isSending = false;
	}
}
