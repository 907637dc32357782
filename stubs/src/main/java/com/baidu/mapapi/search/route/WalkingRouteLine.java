// Stand-in for the Baidu SDK: a planned walking route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class WalkingRouteLine extends RouteLine {
	WalkingRouteLine(LatLng start, LatLng end) {
		super(start, end);
	}
}
