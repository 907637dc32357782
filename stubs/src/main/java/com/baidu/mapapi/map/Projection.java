// Stand-in for the Baidu SDK: turns map points into view pixels (Web Mercator, 256 dp tiles).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	public Point toScreenLocation(LatLng point) {
		double size = worldSize(map.status().zoom);
		LatLng centre = map.status().target;
		double px = (x(point.longitude) - x(centre.longitude)) * size + map.width() / 2.0;
		double py = (y(point.latitude) - y(centre.latitude)) * size + map.height() / 2.0;
		return new Point((int) Math.round(px), (int) Math.round(py));
	}

	/**
	 * Package-private and takes two floats in this stub; the SDK's public fromScreenLocation takes
	 * a Point.
	 */
	LatLng fromScreenLocation(float px, float py) {
		double size = worldSize(map.status().zoom);
		LatLng centre = map.status().target;
		double fx = x(centre.longitude) + (px - map.width() / 2.0) / size;
		double fy = y(centre.latitude) + (py - map.height() / 2.0) / size;
		return new LatLng(latitude(fy), longitude(fx));
	}

	double worldSize(float zoom) {
		return 256 * map.density() * Math.pow(2, zoom);
	}

	static double x(double longitude) {
		return (longitude + 180) / 360;
	}

	static double y(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	static double longitude(double x) {
		return x * 360 - 180;
	}

	static double latitude(double y) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
	}
}
