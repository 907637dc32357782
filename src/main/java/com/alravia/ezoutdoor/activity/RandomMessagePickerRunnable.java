package com.alravia.ezoutdoor.activity;

import android.os.Message;
import android.util.Log;

import java.util.Random;

/**
 * Adds the markers, then every 200 ms sends a random overlay marker to overlayHandler as what 0,
 * for as long as radarActive stays true.
 */
class RandomMessagePickerRunnable implements Runnable {
	final CompetitioningActivity activity;

	RandomMessagePickerRunnable(CompetitioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			this.activity.addTreasureMarkers();
			if ("5".equals(this.activity.event.getEventPattern())) {
				this.activity.addClueMarkers();
			}

			Thread.currentThread();
			Thread.sleep(100L);

			while (this.activity.radarActive) {
				if (this.activity.overlayMarkers.size() > 0) {
					int position = new Random().nextInt(this.activity.overlayMarkers.size());

					// The size is read again here, so the index is checked against it before use.
					if ((position >= 0) && (position < this.activity.overlayMarkers.size()) && (this.activity.overlayHandler != null)) {
						Message msg = this.activity.overlayHandler.obtainMessage();
						msg.what = 0;
						msg.obj = this.activity.overlayMarkers.get(position);
						this.activity.overlayHandler.sendMessage(msg);
					}

				}

				Thread.currentThread();
				Thread.sleep(200L);
			}
		} catch (InterruptedException e) {
			Log.e(CompetitioningActivity.TAG6, e.getMessage(), e);
		}
	}
}
