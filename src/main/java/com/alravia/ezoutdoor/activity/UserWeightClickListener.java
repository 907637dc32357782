/*
 * Accepts the weight dialog once isValidWeight approves the text. The view shows it as typed and
 * user.weight stores the parsed double, so 62.5 stays 62.5.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class UserWeightClickListener implements DialogInterface.OnClickListener{

	final UserActivity activity;
	UserWeightClickListener(UserActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	String weight = activity.editDialog.getInputText().toString();
    	if(!activity.isValidWeight(weight))
    		return;
    	activity.weightView.setText(weight);
    	activity.user.weight = Double.valueOf(weight);
    	activity.editDialog.cancel();
	}

}
