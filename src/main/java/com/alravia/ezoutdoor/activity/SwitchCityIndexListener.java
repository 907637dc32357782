/*
 * Jumps the city list to the first city under a picked index letter and briefly shows that letter
 * in an overlay.
 */
package com.alravia.ezoutdoor.activity;

import android.view.View;

import com.alravia.ezoutdoor.view.OnPathListener;

class SwitchCityIndexListener implements OnPathListener {
	final SwitchCityActivity activity;
	
	SwitchCityIndexListener(SwitchCityActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPathPicked(String path) {
		// Letters with no cities have no cityIndex entry and are ignored.
		if (activity.cityIndex.get(path) == null)
			return;
		int index = (Integer) activity.cityIndex.get(path);
		activity.listView.setSelection(index);
		activity.tvOverlay.setText(activity.sections[index]);
		activity.tvOverlay.setVisibility(View.VISIBLE);
		// Removing the pending post first restarts the 1.5 second timer, so quick repeated picks
		// keep the overlay visible.
		activity.handler.removeCallbacks(activity.searchWatcher);
		activity.handler.postDelayed(activity.searchWatcher, 1500);
	}

}
