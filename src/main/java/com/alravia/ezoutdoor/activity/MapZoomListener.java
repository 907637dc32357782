/*
 * Keeps the map activity's zoomLevel in step with the map. It reads the zoom from the map once a
 * status change finishes and ignores the start and in-progress callbacks.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

class MapZoomListener implements BaiduMap.OnMapStatusChangeListener {
	final EBaiduMapActivity activity;

	MapZoomListener(EBaiduMapActivity eBaiduMapActivity) {
		activity = eBaiduMapActivity;
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
		// do nothing

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		this.activity.zoomLevel = this.activity.baiduMap.getMapStatus().zoom;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
		// do nothing

	}
}
