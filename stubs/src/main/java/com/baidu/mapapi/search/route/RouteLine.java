// Stand-in for the Baidu SDK: a planned route, one straight line from its start to its end.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteLine {
	private final List<LatLng> points;
	private final int distance;

	RouteLine(LatLng start, LatLng end) {
		points = Collections.unmodifiableList(Arrays.asList(start, end));
		distance = (int) Math.round(DistanceUtil.getDistance(start, end));
	}

	/** The route's points, start first. */
	public List<LatLng> getPoints() {
		return points;
	}

	/** Length in metres. */
	public int getDistance() {
		return distance;
	}
}
