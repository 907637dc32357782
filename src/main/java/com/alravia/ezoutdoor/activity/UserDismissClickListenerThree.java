/*
 * Dialog button handler that only cancels the shared edit dialog, leaving the user object and
 * every profile view unchanged.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class UserDismissClickListenerThree implements DialogInterface.OnClickListener{

	final UserActivity activity;
	UserDismissClickListenerThree(UserActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	activity.editDialog.cancel();
	}

}
