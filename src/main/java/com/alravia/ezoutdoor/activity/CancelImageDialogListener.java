/*
 * Dialog button handler that only cancels the image activity's options dialog.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class CancelImageDialogListener implements DialogInterface.OnClickListener {
	final ImageActivity activity;
	
	CancelImageDialogListener(ImageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.optionsDialog.cancel();
	}
	
}
