/*
 * Background loop for the radar. It adds treasure markers, plus clue markers for pattern 5, then
 * every 200 ms while radarRunning stays true picks a random scan marker and sends it to
 * treasureHandler with what set to 0.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Message;
import android.util.Log;

import java.util.Random;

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

			while (this.activity.radarRunning) {
				if (this.activity.scanMarkers.size() > 0) {
					int position = new Random().nextInt(this.activity.scanMarkers.size());

					// Rechecks the index against the current size, and checks that the handler
					// still exists, before sending.
					if ((position >= 0) && (position < this.activity.scanMarkers.size()) && (this.activity.treasureHandler != null)) {
						Message msg = this.activity.treasureHandler.obtainMessage();
						msg.what = 0;
						msg.obj = this.activity.scanMarkers.get(position);
						this.activity.treasureHandler.sendMessage(msg);
					}

				}

				Thread.currentThread();
				Thread.sleep(200L);
			}
		} catch (InterruptedException e) {
			Log.e(CompetitioningActivity.TAG, e.getMessage(), e);
		}
	}
}
