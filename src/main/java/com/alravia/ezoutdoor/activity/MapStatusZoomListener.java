/*
 * Keeps the activity's zoomLevel in step with the map. Only the end of a status change is handled,
 * and the zoom is read from the map's current status rather than from the status passed in.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

class MapStatusZoomListener implements BaiduMap.OnMapStatusChangeListener {
	final CompetitioningActivity activity;

	MapStatusZoomListener(CompetitioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		this.activity.zoomLevel = this.activity.baiduMap.getMapStatus().zoom;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}
}
