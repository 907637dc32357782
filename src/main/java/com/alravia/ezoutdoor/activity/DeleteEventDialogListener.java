/*
 * Confirm button of the delete-event dialog: dismisses it, asks the activity to delete the event
 * at the stored list position, then clears suppressItemClick.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class DeleteEventDialogListener implements DialogInterface.OnClickListener {
	final IEventActivtiy activity;
	private final int position;
	DeleteEventDialogListener(IEventActivtiy activity,int position){
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteDialog.dismiss();
		// position is resolved against eventList at click time, so the list must not have shifted
		// since the dialog was built.
		activity.deleteEvent(activity.eventList.get(position));		
		activity.suppressItemClick=false;
	}
	
}
