/*
 * Dialog button handler that closes the avatar dialog without changing the user or any profile
 * view.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class UserCancelClickListener implements DialogInterface.OnClickListener{

	final UserActivity activity;
	UserCancelClickListener(UserActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.avatarDialog.cancel();
	}

}
