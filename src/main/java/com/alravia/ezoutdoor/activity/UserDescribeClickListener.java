/*
 * Accepts the description dialog: the typed text goes into the describe view and the user's
 * describe field without any check, then the edit dialog closes.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class UserDescribeClickListener implements DialogInterface.OnClickListener{

	final UserActivity activity;
	UserDescribeClickListener(UserActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	String describe = activity.editDialog.getInputText();
    	activity.describeView.setText(describe);
    	activity.user.describe = describe;
    	activity.editDialog.cancel();
	}

}
