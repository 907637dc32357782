/*
 * Confirms the password dialog. A non-empty string from bindViews is shown as a toast and keeps
 * the dialog open; an empty one stores bindListeners' result as user.password, saves the user and
 * closes the dialog.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class UserPasswordClickListener implements DialogInterface.OnClickListener{

	final UserActivity activity;
	UserPasswordClickListener(UserActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	String password = activity.avatarDialog.bindViews();
    	if(!password.equals("")) {
    		activity.showToastMessage(password);
    	}
    	else {
    		activity.user.password = activity.avatarDialog.bindListeners();
    		activity.saveUserInfo();
    		activity.avatarDialog.cancel();
    	}
	}

}
