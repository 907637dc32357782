/*
 * Updates the indoor event's countdown label on each run and reposts itself on the activity
 * handler every 1000 ms while activity.autoMode stays true. Each run also moves the event's time
 * state forward from its start and end timestamps. Once the end time has passed, the run clears
 * autoMode before the repost check, so that run is the last one.
 */
package com.alravia.ezoutdoor.activity;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.net.CommonUtils;

class CountdownRunnable implements Runnable {

    final EventingIndoorActivity activity;
	
	
	CountdownRunnable(EventingIndoorActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
        long now = CommonUtils.getNowTimestamp();
        
        long timeSpan = activity.event.getEventStartTime() - now;
        if(timeSpan<0){
        	activity.event.setTimeState("1");//进行中
        }
        
        timeSpan = activity.event.getEventEndTime() - now;
        if (timeSpan < 0) {
        	activity.event.setTimeState("2");//结束
        	
        	activity.autoMode = false;
        	
            activity.tvMenuItem.setText("  " + activity.getResources().getString(R.string.finished_time));

        } else {
			String remain = CommonUtils.formatChineseDuration(timeSpan);
            activity.tvMenuItem.setText("  " + remain);
        }
        if(activity.autoMode){
		activity.handler.postDelayed(this, 1000);
        }
	}
}
