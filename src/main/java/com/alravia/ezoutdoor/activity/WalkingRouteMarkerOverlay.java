/*
 * Walking route overlay whose start and end markers depend on the activity's guide state. Both use
 * ic_mark_node while walkingGuide is on, and a null descriptor otherwise.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.alravia.ezoutdoor.R;

class WalkingRouteMarkerOverlay extends WalkingRouteOverlay {
	
	final EventInActivity activity;

	public WalkingRouteMarkerOverlay(EventInActivity activity,BaiduMap baiduMap) {
		super(baiduMap);
		
		this.activity = activity;
	}

	@Override
	public BitmapDescriptor getStartMarker() {
		// The first point (pointIndex 0) gets no start marker.
		return activity.walkingGuide && activity.pointIndex != 0?
				BitmapDescriptorFactory.fromResource(R.drawable.ic_mark_node):null;
				
	}

	@Override
	public BitmapDescriptor getTerminalMarker() {
		// No end marker when pointIndex equals pointCount minus 2; for example, with 5 points,
		// index 3 gets none.
		return activity.walkingGuide && activity.pointIndex != activity.pointCount - 2?
				BitmapDescriptorFactory.fromResource(R.drawable.ic_mark_node):null;
	}

}
