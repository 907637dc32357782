/*
 * Keeps the views looked up once per ChatAdapter row. A picture row fills only pictureView, and
 * other rows leave pictureView null.
 */
package com.alravia.ezoutdoor.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alravia.ezoutdoor.view.CacheView;

class ChatViewHolder {
	
	public TextView senderView;
	public TextView timeView;
	public CacheView avatarView;
	public TextView messageView;
	public TextView titleView;
	public ImageView pictureView;
	public ProgressBar progressBar;
	public TextView statusView;
	
	final ChatAdapter adapter;

	ChatViewHolder(ChatAdapter boundInstance) {
		adapter = boundInstance;
	}
}
