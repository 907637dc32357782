/*
 * Dialog button handler that first starts the activity's photo picking and then cancels the shared
 * confirm dialog.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class AddEventConfirmClickListener implements DialogInterface.OnClickListener{

	final AddEventActivity activity;
	
	AddEventConfirmClickListener(AddEventActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.pickPhoto();
    	activity.confirmDialog.cancel();
	}

}
