/*
 * Copies the tapped friend's profile fields into extras and opens the profile screen for a result,
 * so the friends screen can act on what comes back.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alravia.ezoutdoor.model.User;

/**
 * Opens the tapped friend's profile for request 11. The profile returns 111 with the row
 * position when the friend is removed there.
 */
class FriendItemClickListener implements AdapterView.OnItemClickListener {
	final private MyFriendsActivity activity;

	FriendItemClickListener(MyFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		User friend = activity.friends.get(position);
		Intent intent = new Intent(activity, AroundPersonDetailsActivity.class);
		Bundle bundle = new Bundle();
		// putInt unboxes id and sex, so a null in either throws here.
		bundle.putInt("oId", friend.id);
		bundle.putString("nick", friend.nick);
		bundle.putString("city", friend.city);
		bundle.putInt("sex", friend.sex);
		bundle.putString("signature", friend.describe);
		// The row position goes along so the returned result can name the row to drop.
		bundle.putInt("position", position);
		bundle.putBoolean("closeAndTransparent", activity.closeOnChat);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 11);
	}
}
