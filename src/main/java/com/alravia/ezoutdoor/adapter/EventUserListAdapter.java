/*
 * Shows users in user_list_item2 rows with avatar, display name and description, and reuses each
 * row's views through a UserListHolder stored as its tag. The avatar is loaded from a URL built
 * from the user's id, with base_image_bp as the placeholder. The name comes from UserDisplay, not
 * from a raw field.
 */
package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.account.UserDisplay;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.util.ArrayList;

public class EventUserListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<User> users;

	public EventUserListAdapter(Context c, ArrayList<User> l) {
		context = c;
		inflater = LayoutInflater.from(context);
		users = l;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order, not user identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserListHolder viewHolder;
		// Inflation and view lookup happen only for a new row; recycled rows take the holder from
		// their tag.
		if (convertView == null) { 
			// 第一次获取该项布局,进行实例化操作---"内存中组合对象"
			
			convertView = inflater.inflate(R.layout.user_list_item2, null);
			viewHolder = new UserListHolder(this);
			viewHolder.avatarView = (CacheView) convertView.findViewById(R.id.list_item_image_view);
			viewHolder.nameView = (HandyTextView) convertView.findViewById(R.id.list_item_text_view);;;
			viewHolder.describeView = (HandyTextView) convertView.findViewById(R.id.list_item_describe);
			convertView.setTag(viewHolder);
			Log.v("lr", "null getView " + position + " " + convertView);
		} else {
			// 第二次及以后,convertView非空,直接获取,不进行实例化操作
			// 避免了set get数据重复操作
			viewHolder = (UserListHolder) convertView.getTag();
			Log.v("lr", "getView " + position + " " + convertView);
		}
		// Every bind sets the avatar, name and description again, so a recycled row never shows
		// the previous user's data.
		String url = ImageUrls.userAvatarUrl(users.get(position).id);
		viewHolder.avatarView.setImageFromUrl(url, R.drawable.base_image_bp);
		viewHolder.nameView.setText(UserDisplay.getUserDisplayName(users.get(position)));
		viewHolder.describeView.setText(users.get(position).describe);
		return convertView;
	}
}
