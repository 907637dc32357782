/*
 * Seeks the media player when the user drags the audio seek bar, using the progress value directly
 * as the seek position.
 */
package com.alravia.ezoutdoor.activity;

import android.widget.SeekBar;

class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
	final CompetitioningActivity activity;

	SeekBarProgressListener(CompetitioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is false for progress set by code, so programmatic updates do not cause a seek.
		if ((fromUser) && (this.activity.mediaPlayer != null)) {
			this.activity.mediaPlayer.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
