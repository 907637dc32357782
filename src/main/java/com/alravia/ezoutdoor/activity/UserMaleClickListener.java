/*
 * Male choice in the sex dialog: shows the male label, stores 1 both as the sex view's tag and in
 * user.sex, then closes the sex dialog.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

import com.alravia.ezoutdoor.R;

class UserMaleClickListener implements DialogInterface.OnClickListener{

	final UserActivity activity;
	UserMaleClickListener(UserActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.sexView.setText(activity.getString(R.string.male));
		activity.sexView.setTag(1);
		activity.user.sex = 1;
		activity.sexDialog.cancel();
	}

}
