/*
 * When the map finishes loading, stores the map's projection in the activity, leaving the field
 * unchanged if the map returns no projection yet.
 */
package com.alravia.ezoutdoor.activity;

import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;

class MapLoadedCallback implements BaiduMap.OnMapLoadedCallback {
	final CompetitioningActivity activity;

	MapLoadedCallback(CompetitioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapLoaded() {
		if (this.activity.baiduMap.getProjection() != null) {
			Log.e("getProjection", this.activity.baiduMap.getProjection().toString());
			this.activity.projection = this.activity.baiduMap.getProjection();
		}
	}
}
