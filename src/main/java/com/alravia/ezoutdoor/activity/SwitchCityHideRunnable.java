/*
 * Hides the activity's letter overlay; it keeps no state beyond the activity it acts on.
 */
package com.alravia.ezoutdoor.activity;

import android.view.View;

class SwitchCityHideRunnable implements Runnable {
	final SwitchCityActivity activity;
	
	SwitchCityHideRunnable(SwitchCityActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.tvOverlay.setVisibility(View.GONE);
	}

}
