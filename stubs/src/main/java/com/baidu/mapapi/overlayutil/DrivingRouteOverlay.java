// Stand-in for the Baidu SDK: draws a driving route.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends RouteOverlay {

	public DrivingRouteOverlay(BaiduMap map) {
		super(map, 0xCC3A7BD5);
	}

	public void setData(DrivingRouteLine line) {
		this.line = line;
	}
}
