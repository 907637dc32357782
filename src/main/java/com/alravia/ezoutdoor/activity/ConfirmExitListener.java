/*
 * Button handler for SaveTreasureTask's re-entry dialog: it closes the dialog, then finishes that
 * task's activity with a result.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class ConfirmExitListener implements DialogInterface.OnClickListener {
	final SaveTreasureTask task;

	ConfirmExitListener(SaveTreasureTask task) {
		super();
		this.task = task;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.task.activity.finishWithResult();
	}
}
