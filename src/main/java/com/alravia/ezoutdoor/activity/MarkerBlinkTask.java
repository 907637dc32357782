/*
 * Runnable for a background thread that posts its marker to treasureHandler as message 0 six
 * times, half a second apart, then hides the map's info window.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Message;
import android.util.Log;

import com.baidu.mapapi.map.Marker;

class MarkerBlinkTask implements Runnable {
	private final Marker marker;
	final CompetitioningActivity activity;

	MarkerBlinkTask(CompetitioningActivity activity, Marker marker) {
		super();
		this.activity = activity;
		this.marker = marker;
	}

	public void run() {
		try {
			// Six ticks of 500 ms take about three seconds; an interrupt ends the loop and skips
			// hiding the window.
			for (int i = 0; i < 6; i++) {
				Thread.currentThread();
				Thread.sleep(500L);
				if (this.activity.treasureHandler != null) {
					Message message = this.activity.treasureHandler.obtainMessage();
					message.what = 0;
					message.obj = this.marker;
					this.activity.treasureHandler.sendMessage(message);
				}
			}

			this.activity.baiduMap.hideInfoWindow();
		} catch (InterruptedException e) {
			Log.e(CompetitioningActivity.TAG, e.getMessage(), e);
		}

	}
}
