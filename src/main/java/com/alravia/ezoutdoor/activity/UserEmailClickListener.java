/*
 * Accepts the email dialog: if withTimestamp returns false the dialog stays open, otherwise the
 * text goes to the email view and user.email and the dialog closes.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class UserEmailClickListener implements DialogInterface.OnClickListener{

	final UserActivity activity;
	UserEmailClickListener(UserActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	String email = activity.editDialog.getInputText();
    	if(!activity.withTimestamp(email))
    		return;
    	activity.emailView.setText(email);
    	activity.user.email = email;
    	activity.editDialog.cancel();
	}

}
