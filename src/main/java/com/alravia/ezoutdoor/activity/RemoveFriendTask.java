/*
 * Deletes the friend at a list position on a worker thread through apiClient, then posts a what-2
 * message carrying that position to the activity's handler. The reply map is stored in paramMap.
 * When its isSuccess entry is not Boolean.TRUE, or the call throws ApiException, obj holds error
 * text and the row stays in the list.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Message;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.User;

import java.util.ArrayList;
import java.util.List;

class RemoveFriendTask implements Runnable {
	
	final private FriendPageListener outer;
	private final int postion;

	RemoveFriendTask(FriendPageListener out,int friendId) {
		outer=out;
		postion=friendId;
	}
	@Override
	public void run() {
		Message msg=outer.activity.handler.obtainMessage();
		final List<User> list=new ArrayList<User>();
		
		User u=new User();
		// The constructor argument is used as an index into userList, read here off the UI thread.
		Integer userId=outer.activity.userList.get(postion).id;
		u.id=userId;
		list.add(u);
		
		try {
			outer.activity.paramMap = outer.activity.apiClient.deleteFriend(""+userId, 
					""+outer.activity.app.currentUser.id, outer.activity.app.currentUser.token);
			msg.what=2;
			msg.arg1=postion;
			// A refusal by the server carries its reason in obj, so the row stays.
			if (!Boolean.TRUE.equals(outer.activity.paramMap.get("isSuccess"))) {
				msg.obj=outer.activity.getString(R.string.local_roading_failed)+outer.activity.paramMap.get("messageDescript");
			}
			outer.activity.handler.sendMessage(msg);
			
		} catch (ApiException e) {
			e.printStackTrace();
			msg.obj=outer.activity.getString(R.string.local_roading_failed)+e.getMessage();
			msg.what=2;
			outer.activity.handler.sendMessage(msg);
		}
	
	}

}
