/*
 * Lets the user seek the audio by dragging the progress bar. The bar's value is passed directly to
 * MediaPlayer.seekTo as a position in milliseconds.
 */
package com.alravia.ezoutdoor.activity;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

class ProgressSeekListener  implements OnSeekBarChangeListener{
	final EventQuestionsDetailsActivity activity;
	
	ProgressSeekListener(EventQuestionsDetailsActivity activity){
		this.activity = activity;
	}
	
	
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Programmatic updates, such as those from the progress updater, also fire this callback
		// and must not trigger a seek.
		if (fromUser==true) {// 仅响应用户拖动
			if (activity.mediaPlayer != null) {
				activity.mediaPlayer.seekTo(progress);
			}
		}
	}
}
