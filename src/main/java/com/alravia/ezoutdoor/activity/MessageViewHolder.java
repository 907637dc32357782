/*
 * Holds one message row's image and text views so getView can rebind them without looking them up
 * again.
 */
package com.alravia.ezoutdoor.activity;

import android.widget.TextView;

import com.alravia.ezoutdoor.view.CacheView;

class MessageViewHolder {
	final private MessageListAdapter adapter;
	
	MessageViewHolder(MessageListAdapter adap){
		adapter=adap;
	}

	CacheView image;
	TextView subject;
	TextView time;
	TextView status;
	TextView content;
}
