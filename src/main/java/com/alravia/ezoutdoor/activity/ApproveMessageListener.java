/*
 * On approval, calls requestPage with the requesting user's id, then marks the message approved,
 * stores it through db and refreshes the list.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

import com.alravia.ezoutdoor.model.Message;

class ApproveMessageListener  implements   DialogInterface.OnClickListener {
	
	final private MessageListActivity activity;
	private final Message message;
	ApproveMessageListener(MessageListActivity act,Message msg){
		activity=act;
		message=msg;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.requestPage(message.getRequestUserId());
		message.setStatus(Message.APPROVE);
		
		activity.db.update(message);
		activity.adapter.notifyDataSetChanged();
				
	}
	
}
