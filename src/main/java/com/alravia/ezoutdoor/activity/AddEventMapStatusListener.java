/*
 * Keeps the map activity's zoomLevel current: only when a map status change finishes is the zoom
 * read from the map's current status and stored; start and in-progress changes do nothing.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

class AddEventMapStatusListener implements BaiduMap.OnMapStatusChangeListener{

	final AddEventBaiduMapActivity activity;
	
	AddEventMapStatusListener(AddEventBaiduMapActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		activity.zoomLevel = activity.baiduMap.getMapStatus().zoom;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {		
	}

}
