/*
 * Handles location-distance notifications for EventingActivity. It unregisters the activity's
 * notify listener once that screen is no longer on top; otherwise it may show a location error.
 */
package com.alravia.ezoutdoor.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDNotifyListener;

public class EventNotifyListener extends BDNotifyListener {

	/**
	 * There is no constructor here, so this field must be assigned before the first notification,
	 * or onNotify throws a NullPointerException.
	 */
	EventingActivity activity;
	
    @Override
    public void onNotify(BDLocation location, float distance) {

		if(!"com.alravia.ezoutdoor.activity.EventingActivity".equals(activity.getTopActivityName())){
        	activity.locationClient.removeNotifyEvent(activity.notifyListener);//结束
        }else if ((activity.dialog == null || !activity.dialog.isShowing())
            		&& activity.canRecord && "0".equals(activity.event.getEventPattern())) {
            // This runs only when no dialog is visible, recording is still allowed and the event
            // pattern is "0". LoadEventTask and SignInTask clear canRecord when the event ends.
            activity.showLocationError(location);
        }
    }
}
