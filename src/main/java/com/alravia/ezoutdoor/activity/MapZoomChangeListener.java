/*
 * Keeps EventingActivity.zoomLevel in step with the map by reading the map's current zoom after
 * each status change finishes. The start and in-progress callbacks do nothing.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

class MapZoomChangeListener implements BaiduMap.OnMapStatusChangeListener{

	final EventingActivity activity;
	
	MapZoomChangeListener(EventingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		MapStatus ms = activity.baiduMap.getMapStatus();
		activity.zoomLevel = ms.zoom;

	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {

	}

}
