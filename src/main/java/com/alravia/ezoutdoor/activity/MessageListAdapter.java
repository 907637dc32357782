/*
 * Backs the message list view with the activity's messages list, which the constructor replaces
 * with an empty list. Each row reuses a MessageViewHolder kept in the view's tag and is fully
 * reset on every bind. Approved and rejected requests show a status line and content with the
 * request icon, while any other status hides both and shows the read icon.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.Message;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.view.CacheView;

import java.util.ArrayList;

/**
 * 为消息列表提供数据。
 * */
public class MessageListAdapter extends BaseAdapter {

	final private MessageListActivity activity;
	
	public MessageListAdapter(MessageListActivity act,Context c) {
		super();
		activity = act;
		context = c;

		// Creating the adapter discards any messages the activity held before.
		activity.messages = new ArrayList<Message>();
	}

	@Override
	public int getCount() {
		return activity.messages.size();
	}


	@Override
	public Object getItem(int position) {
		return activity.messages.get(position);
	}


	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they shift when rows are removed.
		return position;
	}


	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		Message mssg = (Message) getItem(position);
		MessageViewHolder holder;
		LayoutInflater inflater = LayoutInflater.from(context);
		if (null == convertView) {
			// Inflating with a null parent means the layout params declared in the row XML are not
			// applied.
			convertView = inflater.inflate(R.layout.message_item, null);
			holder = new MessageViewHolder(this);
			holder.image = (CacheView) convertView
					.findViewById(R.id.imgUser);

			holder.subject = (TextView) convertView
					.findViewById(R.id.messageSubject);
			holder.time = (TextView) convertView
					.findViewById(R.id.messageTime);
			holder.status = (TextView) convertView
					.findViewById(R.id.messageStatus);
			holder.content = (TextView) convertView
					.findViewById(R.id.messageContent);

			convertView.setTag(holder);

		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		// Visibility and icon are set on every bind, because a recycled row may still carry GONE
		// views from a message with another status.
		holder.image.setImageResource(R.drawable.button_request);
		holder.status.setVisibility(View.VISIBLE);
		holder.content.setVisibility(View.VISIBLE);
		holder.content.setText(mssg.getContent());
		holder.subject.setText(mssg.getSubject());
		holder.time.setText(CommonUtils.formatDateTimeFromMillis(mssg.getCreateTime()));
		if(mssg.getStatus()==Message.APPROVE)
		{
			holder.status.setText(R.string.friendrequestapproved);
		}
		else if(mssg.getStatus()==Message.REJECT)
		{
			holder.status.setText(R.string.friendrequestrejected);
		}
		else
		{
			holder.status.setVisibility(View.GONE);
			holder.content.setVisibility(View.GONE);
			holder.image.setImageResource(R.drawable.ic_message_read);
		}
		
		return convertView;
	}

	private Context context;
}
