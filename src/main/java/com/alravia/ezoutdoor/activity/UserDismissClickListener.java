/*
 * Dialog button handler that only cancels the shared edit dialog, leaving the user and the profile
 * views unchanged.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class UserDismissClickListener implements DialogInterface.OnClickListener{

	final UserActivity activity;
	UserDismissClickListener(UserActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	activity.editDialog.cancel();
	}

}
