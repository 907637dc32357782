package com.alravia.ezoutdoor.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDNotifyListener;

public class IndoorNotifyListener extends BDNotifyListener {

	/**
	 * Must be assigned before the first notification; there is no constructor.
	 */
	EventingIndoorActivity activity;
	
    @Override
    public void onNotify(BDLocation location, float distance) {

		// Compares against the indoor EventingIndoorActivity name and unregisters whenever that screen
		// is not on top.
		if(!"com.alravia.ezoutdoor.activity.EventingIndoorActivity".equals(activity.getTopActivityName())){
        	activity.locationClient.removeNotifyEvent(activity.notifyListener);//结束
        }
    }
}
