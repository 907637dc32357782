package com.alravia.ezoutdoor.fragment;

import android.view.View;

import com.alravia.ezoutdoor.activity.AddTreasureBaiduMapActivity;

class AddTreasureClickListener implements View.OnClickListener {

	final MainFragment owner;

	AddTreasureClickListener(MainFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	
		// A null user or a null or 0 id counts as logged out. In that case login starts instead of the
		// map screen.
		if (owner.baseApplication.currentUser == null || owner.baseApplication.currentUser.id == null || owner.baseApplication.currentUser.id == 0) { // 未登录进行登录
			owner.baseApplication.openLoginActivity();
		} else {
			owner.startActivity(AddTreasureBaiduMapActivity.class);
		}
	}
}
