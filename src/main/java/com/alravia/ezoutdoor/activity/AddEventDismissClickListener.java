/*
 * Dialog button handler that only cancels the activity's confirm dialog, without picking or
 * capturing a photo.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class AddEventDismissClickListener implements DialogInterface.OnClickListener{

	final AddEventActivity activity;
	
	AddEventDismissClickListener(AddEventActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	activity.confirmDialog.cancel();
	}

}
