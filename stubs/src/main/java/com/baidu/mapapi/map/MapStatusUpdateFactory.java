// Stand-in for the Baidu SDK: makes map status updates.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

	public static MapStatusUpdate newLatLng(LatLng target) {
		MapStatusUpdate update = new MapStatusUpdate();
		update.target = target;
		return update;
	}

	public static MapStatusUpdate zoomTo(float zoom) {
		MapStatusUpdate update = new MapStatusUpdate();
		update.zoom = zoom;
		return update;
	}

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		MapStatusUpdate update = new MapStatusUpdate();
		update.status = status;
		return update;
	}

	/** Centres the map on the box of the two corners at the largest zoom that shows it (used by overlayutil). */
	public static MapStatusUpdate newLatLngBounds(LatLng southwest, LatLng northeast) {
		MapStatusUpdate update = new MapStatusUpdate();
		update.boundsA = southwest;
		update.boundsB = northeast;
		return update;
	}

	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
		return newLatLngBounds(bounds.southwest, bounds.northeast);
	}
}
