/*
 * Copies the map's zoom into the activity's zoomLevel whenever a map change finishes; the start
 * and in-progress callbacks do nothing.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

class AddMapStatusListener implements BaiduMap.OnMapStatusChangeListener {
	final AddBaiduMapActivity activity;

	AddMapStatusListener(AddBaiduMapActivity activity) {
		this.activity = activity;
	}

	public void onMapStatusChange(MapStatus status) {
	}

	public void onMapStatusChangeFinish(MapStatus status) {
		// Reads the zoom from the map itself, not from the status argument.
		this.activity.zoomLevel = this.activity.baiduMap.getMapStatus().zoom;
	}

	public void onMapStatusChangeStart(MapStatus status) {
	}
}
