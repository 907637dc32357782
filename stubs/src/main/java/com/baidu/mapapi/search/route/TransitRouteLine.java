// Stand-in for the Baidu SDK: a planned transit route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class TransitRouteLine extends RouteLine {
	TransitRouteLine(LatLng start, LatLng end) {
		super(start, end);
	}
}
