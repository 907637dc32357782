/*
 * Button handler that confirms the current treasure in the activity first, then closes the prompt
 * dialog.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
	final CompetitioningActivity activity;

	CloseDialogListener(CompetitioningActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.activity.onTreasureConfirm();
		this.activity.promptDialog.dismiss();
	}
}
