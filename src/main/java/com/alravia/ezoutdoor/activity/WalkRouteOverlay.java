/*
 * Draws one walking-route segment of the competition route using the route icon at both ends. It
 * leaves out the start marker on the first segment and the end marker on the last segment.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.alravia.ezoutdoor.R;

class WalkRouteOverlay extends WalkingRouteOverlay {
	final CompetitioningActivity activity;

	public WalkRouteOverlay(CompetitioningActivity competitioningActivity, BaiduMap baiduMap) {
		super(baiduMap);
		activity = competitioningActivity;
	}

	@Override
	public BitmapDescriptor getStartMarker() {
		// Segment index 0 gets null instead of the route icon.
		if (this.activity.routeIndex == 0) {
			return null;
		}
		return BitmapDescriptorFactory.fromResource(R.drawable.icon_route);
	}

	@Override
	public BitmapDescriptor getTerminalMarker() {
		// The last index is routePointCount minus 2. With 5 points, index 3 gets null.
		if (this.activity.routeIndex == this.activity.routePointCount - 2) {
			return null;
		}
		return BitmapDescriptorFactory.fromResource(R.drawable.icon_route);
	}
}
