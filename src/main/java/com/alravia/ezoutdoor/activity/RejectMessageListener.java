/*
 * Marks the message rejected, saves it through db and refreshes the list. Unlike approval,
 * requestPage is not called.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

import com.alravia.ezoutdoor.model.Message;

class RejectMessageListener implements  DialogInterface.OnClickListener {
	
	final private MessageListActivity activity;
	private final Message message;
	RejectMessageListener(MessageListActivity act,Message msg){
		activity=act;
		message=msg;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		message.setStatus(Message.REJECT);
		activity.db.update(message);
		activity.adapter.notifyDataSetChanged();
		
	}}
