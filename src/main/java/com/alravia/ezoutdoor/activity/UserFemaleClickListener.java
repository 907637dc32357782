/*
 * Female choice in the sex dialog: shows the female label, stores 0 both as the sex view's tag and
 * in user.sex, then closes the sex dialog.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

import com.alravia.ezoutdoor.R;

class UserFemaleClickListener implements DialogInterface.OnClickListener{

	final UserActivity activity;
	UserFemaleClickListener(UserActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.sexView.setText(activity.getString(R.string.female));
		activity.sexView.setTag(0);
		activity.user.sex = 0;
		activity.sexDialog.cancel();
	}

}
