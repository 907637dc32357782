/*
 * Broadcast receiver that converts incoming Message extras for the activity's current event into
 * TanmuBean items. Messages from the current user go to myMessageQueue (10 slots) and others to
 * otherMessageQueue (100 slots). Messages for other events are ignored. offer drops an item
 * without blocking when its queue is full.
 */
package com.alravia.ezoutdoor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alravia.ezoutdoor.model.Message;
import com.alravia.ezoutdoor.model.TanmuBean;

public class TanmuActivity$TanmuMessageReceiver extends BroadcastReceiver {
    final TanmuActivity activity;
    
    public TanmuActivity$TanmuMessageReceiver(TanmuActivity tanmuactivity) {
        super();
        activity = tanmuactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle bundle = intent.getExtras();
        Message message = (Message)bundle.get("message");
        if (message.getEventId() == activity.event.getEventId()) {
        	TanmuBean tanmuBean = new TanmuBean();
        	tanmuBean.setContent(message.getContent());
        	tanmuBean.setRequestUserId(message.getRequestUserId());
        	if (activity.app.currentUser.id.equals(message.getRequestUserId())) {
				tanmuBean.setMy(true);
				activity.myMessageQueue.offer(tanmuBean);
			} else {
				tanmuBean.setMy(false);				
				activity.otherMessageQueue.offer(tanmuBean);
			}
        }
    }
}
