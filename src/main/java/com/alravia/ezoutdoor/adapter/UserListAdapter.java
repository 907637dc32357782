/*
 * Lists users with avatar, display name and description, reusing rows through UserViewHolder.
 * Avatars are always requested by URL, with the default head portrait as the placeholder. The URL
 * is built from the server's user image base, the user id and a fixed 75x75 size.
 */
package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.UserDisplay;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.util.ArrayList;

public class UserListAdapter extends BaseAdapter {

	public UserListAdapter(Context context, ArrayList<User> users) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.users = users;
	}

	public int getCount() {

		return users.size();
	}

	public Object getItem(int position) {
		return users.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {

		UserViewHolder holder;

		// A new row is inflated only when no view is supplied for recycling. Otherwise its holder
		// is taken from the tag, so every row's tag must be a UserViewHolder.
		if (view == null) {
			view = inflater.inflate(R.layout.user_list_item, null);
			holder = new UserViewHolder(this);
			holder.avatar = (CacheView) view
					.findViewById(R.id.user_list_item_avatar);
			holder.nameView = (HandyTextView) view
					.findViewById(R.id.user_list_item_name);
			holder.describeView = (HandyTextView) view
					.findViewById(R.id.user_list_item_describe);

			view.setTag(holder);

			// The verbose logs tell fresh inflations apart from reused views for each position.
			Log.v("lr", "null getView " + position + " " + view);
		} else {
			holder = (UserViewHolder) view.getTag();

			Log.v("lr", "getView " + position + " " + view);
		}

		// For user id 42, the URL is userImageUrl followed by 42/75x75/logo.jpg.
		String imageUrl = ServerApi.userImageUrl + users.get(position).id + "/"
				+ "75x75" + "/" + "logo.jpg";

		holder.avatar
				.setImageFromUrl(imageUrl, R.drawable.headportrait_default);
		holder.nameView.setText(UserDisplay.getUserDisplayName(users
				.get(position)));
		holder.describeView.setText(users.get(position).describe);
		return view;

	}

	ArrayList<User> users;
	Context context;
	private LayoutInflater inflater;

}
