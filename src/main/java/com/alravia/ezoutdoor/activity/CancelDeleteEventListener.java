/*
 * Handles the cancel button of the delete-event dialog: it dismisses the dialog and sets
 * suppressItemClick back to false, the same end state DeleteEventDialogListener leaves after a
 * confirmed delete.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class CancelDeleteEventListener implements DialogInterface.OnClickListener {
	final IEventActivtiy activity;
	CancelDeleteEventListener(IEventActivtiy activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteDialog.dismiss();
		activity.suppressItemClick=false;
	}
	
}
