// Stand-in for the Baidu SDK: draws a transit route.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay extends RouteOverlay {

	public TransitRouteOverlay(BaiduMap map) {
		super(map, 0xCCD5843A);
	}

	public void setData(TransitRouteLine line) {
		this.line = line;
	}
}
