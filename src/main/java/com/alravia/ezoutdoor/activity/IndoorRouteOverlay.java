/*
 * Draws walking-route segments on the indoor map, using the arriflag drawable for both ends of a
 * segment. The first and last segments drop one marker each, based on the activity's route
 * counters.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.alravia.ezoutdoor.R;

//在map上定制
class IndoorRouteOverlay extends WalkingRouteOverlay{

    final EventingIndoorActivity activity;
    
	public IndoorRouteOverlay(EventingIndoorActivity activity,BaiduMap baiduMap) {
		super(baiduMap);
		this.activity = activity;
	}

    @Override
    public BitmapDescriptor getStartMarker() {
    	// Returning null leaves the first segment, with routeCount 0, without a start marker.
    	if(activity.routeCount != 0){
	       	return BitmapDescriptorFactory
	                .fromResource(R.drawable.arriflag); 
    	}else{
    		return null;
    	}
    }
    
    @Override
    public BitmapDescriptor getTerminalMarker() {
    	// With retryCount 5, the segment drawn when routeCount is 3 gets no end marker; any other
    	// count gets the flag.
    	if(activity.routeCount != activity.retryCount - 2){
		return BitmapDescriptorFactory  
                .fromResource(R.drawable.arriflag);  
    	}else{
    		return null;
    	}
    }

}
