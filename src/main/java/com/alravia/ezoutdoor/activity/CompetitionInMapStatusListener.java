package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

/**
 * Keeps the lobby map's zoomLevel in step with the map, so the zoom buttons go on from there.
 */
class CompetitionInMapStatusListener implements BaiduMap.OnMapStatusChangeListener {
	final CompetitionInActivity activity;

	CompetitionInMapStatusListener(CompetitionInActivity activity) {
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
