// Stand-in for the Baidu SDK: a planned driving route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class DrivingRouteLine extends RouteLine {
	DrivingRouteLine(LatLng start, LatLng end) {
		super(start, end);
	}
}
