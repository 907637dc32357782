// Stand-in for the Baidu SDK: draws a route line with optional start and terminal markers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RouteLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class RouteOverlay extends OverlayManager {
	private final int colour;
	RouteLine line;

	RouteOverlay(BaiduMap map, int colour) {
		super(map);
		this.colour = colour;
	}

	/** Icon of the start marker; null draws none. */
	BitmapDescriptor startIcon() {
		return null;
	}

	/** Icon of the terminal marker; null draws none. */
	BitmapDescriptor terminalIcon() {
		return null;
	}

	@Override
	List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (line == null) {
			return options;
		}
		List<LatLng> points = line.getPoints();
		BitmapDescriptor start = startIcon();
		if (start != null) {
			options.add(new MarkerOptions().position(points.get(0)).icon(start).zIndex(10));
		}
		BitmapDescriptor terminal = terminalIcon();
		if (terminal != null) {
			options.add(new MarkerOptions().position(points.get(points.size() - 1)).icon(terminal).zIndex(10));
		}
		options.add(new PolylineOptions().points(points).width(10).color(colour));
		return options;
	}

	@Override
	List<LatLng> points() {
		return line == null ? Collections.<LatLng>emptyList() : line.getPoints();
	}
}
