/*
 * Accepts the nickname dialog. Every space is removed before the check, so " a b " is stored as
 * "ab"; an empty result leaves the dialog open and shows the user_nick_exists message instead.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

import com.alravia.ezoutdoor.R;

class UserNickClickListener implements DialogInterface.OnClickListener{

	final UserActivity activity;
	UserNickClickListener(UserActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	String userNick = activity.editDialog.getInputText().toString().replace(" ", "").trim();
    	if(!userNick.equals(""))
    	{
    		activity.nickView.setText(userNick);
    		activity.user.nick = userNick;
        	activity.editDialog.cancel();
    	}
    	else
    		activity.showToastMessage(activity.getString(R.string.user_nick_exists));
	}

}
