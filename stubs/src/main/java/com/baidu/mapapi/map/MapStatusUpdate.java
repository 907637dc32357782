// Stand-in for the Baidu SDK: a change of the map status, applied by BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
	MapStatus status;
	LatLng target;
	float zoom = Float.NaN;
	LatLng boundsA;
	LatLng boundsB;

	MapStatusUpdate() {
	}
}
