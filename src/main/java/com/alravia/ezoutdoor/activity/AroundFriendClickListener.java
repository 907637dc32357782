/*
 * Opens AroundPersonDetailsActivity for the tapped nearby friend and passes the friend's id, nick,
 * city, sex and description as extras.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class AroundFriendClickListener implements AdapterView.OnItemClickListener {
	
	final  MyAroundFriendsActivity activity;
	AroundFriendClickListener(MyAroundFriendsActivity act){
		activity=act;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		Intent intent = new Intent(activity, AroundPersonDetailsActivity.class);
		 Bundle bundle = new Bundle();

		 // arg2 is the tapped row's position and indexes activity.friends directly. The
		 // description travels under the key signature.
		 bundle.putInt("oId", activity.friends.get(arg2).id);
		 bundle.putString("nick", activity.friends.get(arg2).nick);
		 bundle.putString("city", activity.friends.get(arg2).city);
		 bundle.putInt("sex", activity.friends.get(arg2).sex);
		 bundle.putString("signature", activity.friends.get(arg2).describe);
		

		 intent.putExtras(bundle);

		// 转入周边好友详情界面
		activity.startActivity(intent);
	
	}
}
