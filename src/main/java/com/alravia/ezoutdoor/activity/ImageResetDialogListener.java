package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

/**
 * Options-dialog button that starts pickPhoto on the image activity and then cancels the dialog.
 */
class ImageResetDialogListener implements DialogInterface.OnClickListener {
	final ImageActivity activity;
	
	ImageResetDialogListener(ImageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.pickPhoto();
		activity.optionsDialog.cancel();
	}
	
}
