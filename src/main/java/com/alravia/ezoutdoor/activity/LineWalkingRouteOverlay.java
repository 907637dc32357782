package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.alravia.ezoutdoor.R;

/**
 * Draws one walking segment of the lobby map's line. The start and end icons are left off at the
 * line's outer ends.
 */
class LineWalkingRouteOverlay extends WalkingRouteOverlay {
	final CompetitionInActivity activity;

	LineWalkingRouteOverlay(CompetitionInActivity activity, BaiduMap baiduMap) {
		super(baiduMap);
		this.activity = activity;
	}

	@Override
	public BitmapDescriptor getStartMarker() {
		if (this.activity.walkedSegmentIndex == 0) {
			return null;
		}
		return BitmapDescriptorFactory.fromResource(R.drawable.icon_route);
	}

	@Override
	public BitmapDescriptor getTerminalMarker() {
		// segmentCount is the number of line points, so index segmentCount - 2 is the last segment.
		if (this.activity.walkedSegmentIndex == this.activity.segmentCount - 2) {
			return null;
		}
		return BitmapDescriptorFactory.fromResource(R.drawable.icon_route);
	}
}
