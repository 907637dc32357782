// Stand-in for the Baidu SDK: describes a polyline to add.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
	private List<LatLng> points;
	private int width = 5;
	private int color = 0xFF000000;

	/**
	 * Null or under two points pass here; the SDK throws IllegalArgumentException.
	 */
	public PolylineOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	@Override
	Overlay create() {
		Polyline line = new Polyline();
		line.points = new ArrayList<LatLng>(points);
		line.width = width;
		line.color = color;
		return line;
	}
}
