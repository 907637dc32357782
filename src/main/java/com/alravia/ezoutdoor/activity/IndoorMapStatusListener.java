/*
 * Saves the map's zoom level on EventingIndoorActivity each time a map status change finishes. The
 * value is read from the map's current status, not from the argument. Start and in-progress
 * changes are ignored.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.MapStatus;

class IndoorMapStatusListener implements OnMapStatusChangeListener {

    final EventingIndoorActivity activity;
    
	IndoorMapStatusListener(EventingIndoorActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onMapStatusChange(MapStatus status) {
		
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		activity.zoomLevel = activity.baiduMap.getMapStatus().zoom;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
		
	}

}
