/*
 * Customizes the walking-route overlay on the EventingActivity map, replacing the default start
 * and end markers with app drawables.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.alravia.ezoutdoor.R;

//在map上定制
class EventingRouteOverlay extends WalkingRouteOverlay{

    final EventingActivity activity;
    
	public EventingRouteOverlay(EventingActivity activity,BaiduMap baiduMap) {
		super(baiduMap);
		this.activity = activity;
	}

    @Override
    public BitmapDescriptor getStartMarker() {
		// A new descriptor is built from the resource each time the overlay asks for the start
		// marker.
		return BitmapDescriptorFactory  
                .fromResource(R.drawable.pao);  
    }
    
    @Override
    public BitmapDescriptor getTerminalMarker() {
		// The route's end uses the arriflag drawable, which IndoorRouteOverlay also uses for both
		// of its ends.
		return BitmapDescriptorFactory  
                .fromResource(R.drawable.arriflag);  
    }

}
