/*
 * Shows a toast for each message whose what is 0: the message's object, cast to String, if
 * present, otherwise the online string resource. Other what values are ignored.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Handler;
import android.os.Message;

import com.alravia.ezoutdoor.R;

class PersonAddFriendHandler extends Handler
{
	final PersonAddFriendActivity activity;
	
	PersonAddFriendHandler(PersonAddFriendActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		String result = "";
		switch (msg.what)
		{
		case 0:
			if (msg.obj != null){
				result = (String)msg.obj;
				activity.showToastMessage(result);
			}else{
				result = activity.getString(R.string.online);
				activity.showToastMessage(result);
			}
			break;
		}
	}

}
