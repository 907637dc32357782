/*
 * Accepts the height dialog once isValidAge approves the text. The view shows the text as typed
 * while user.height keeps only the integer part, so 175.8 is stored as 175.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class UserHeightClickListener implements DialogInterface.OnClickListener{

	final UserActivity activity;
	UserHeightClickListener(UserActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	String height = activity.editDialog.getInputText().toString();
    	if(!activity.isValidAge(height))
    		return;
    	activity.heightView.setText(height);
    	activity.user.height = (int) Double.parseDouble(height);
    	activity.editDialog.cancel();
	}

}
