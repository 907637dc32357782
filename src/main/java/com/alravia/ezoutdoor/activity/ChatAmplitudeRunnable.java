/*
 * Reads the recorder's current volume, passes it to the volume icon update, then posts the
 * activity's refreshTask to run 300 ms later.
 */
package com.alravia.ezoutdoor.activity;

class ChatAmplitudeRunnable implements Runnable {
	final ChatActivity activity;

	ChatAmplitudeRunnable(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		double amplitude = this.activity.audioRecorder.getVolume();
		this.activity.updateVolumeIcon(amplitude);
		this.activity.handler.postDelayed(this.activity.refreshTask, 300);
	}
}
