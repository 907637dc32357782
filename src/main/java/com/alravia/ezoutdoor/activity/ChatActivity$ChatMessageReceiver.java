/*
 * Handles chat message broadcasts for a ChatActivity: a message whose sender equals the open
 * conversation's userId is appended to the screen. Every stored ChatMessage with the same
 * createTime is then set to status 1, the value markRead writes over status 0. Messages from other
 * senders are ignored.
 */
package com.alravia.ezoutdoor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alravia.ezoutdoor.model.ChatMessage;

import java.util.List;

class ChatMessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		ChatMessage message = (ChatMessage) bundle.get("message");
		
		if(activity.userId == message.getRequestUserId()) {
			activity.appendMessage(message);
			List<ChatMessage> messages = activity.db.findAllByWhere(ChatMessage.class, "createTime=" + message.getCreateTime());
			
			if(messages != null) {
				for(int i = 0; i < messages.size(); i++) {
					ChatMessage m = messages.get(i);
					m.setStatus(1);
					activity.db.update(m);
				}
			}
		}
	}
	
	final ChatActivity activity;
	
	ChatMessageReceiver(ChatActivity activity) {
		super();
		this.activity = activity;
	}
}
