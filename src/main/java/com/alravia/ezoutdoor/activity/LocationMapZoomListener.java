/*
 * Keeps the map activity's zoomLevel in step with the Baidu map: when a status change finishes it
 * copies the map's current zoom, and start and in-progress changes are ignored.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

class LocationMapZoomListener implements BaiduMap.OnMapStatusChangeListener {
	final IBaiduMapActivity activity;
	LocationMapZoomListener(IBaiduMapActivity activity){
		this.activity = activity;
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
		
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		activity.zoomLevel = activity.baiduMap.getMapStatus().zoom;	
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
	}

}
