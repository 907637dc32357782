// Stand-in for the Baidu SDK: draws a walking route; its start and terminal icons come from the overridable getters.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteOverlay {

	public WalkingRouteOverlay(BaiduMap map) {
		super(map, 0xCC2E8B57);
	}

	public void setData(WalkingRouteLine line) {
		this.line = line;
	}

	/** Icon of the start marker; null draws none. */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** Icon of the terminal marker; null draws none. */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	@Override
	BitmapDescriptor startIcon() {
		return getStartMarker();
	}

	@Override
	BitmapDescriptor terminalIcon() {
		return getTerminalMarker();
	}
}
