// Stand-in for the Baidu SDK: base of the overlay helpers; adds its data's markers and lines to a map and removes them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	final BaiduMap map;
	final List<Overlay> overlays = new ArrayList<Overlay>();

	OverlayManager(BaiduMap map) {
		this.map = map;
	}

	abstract List<OverlayOptions> getOverlayOptions();

	/** The points the data covers. */
	abstract List<LatLng> points();

	public void addToMap() {
		removeFromMap();
		for (OverlayOptions options : getOverlayOptions()) {
			overlays.add(map.addOverlay(options));
		}
	}

	public void removeFromMap() {
		for (Overlay overlay : overlays) {
			overlay.remove();
		}
		overlays.clear();
	}

	/** Moves and zooms the map so that it shows every point of the data. */
	public void zoomToSpan() {
		List<LatLng> points = points();
		if (points.isEmpty()) {
			return;
		}
		double south = 90;
		double west = 180;
		double north = -90;
		double east = -180;
		for (LatLng p : points) {
			south = Math.min(south, p.latitude);
			north = Math.max(north, p.latitude);
			west = Math.min(west, p.longitude);
			east = Math.max(east, p.longitude);
		}
		map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(new LatLng(south, west), new LatLng(north, east)));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
