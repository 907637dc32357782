/*
 * Button handler that closes the treasure prompt dialog and then runs the activity's
 * treasure-cancel handling, the same steps as DismissThenBackListener.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class DismissAndRefreshListener implements DialogInterface.OnClickListener {
	final CompetitioningActivity activity;

	DismissAndRefreshListener(CompetitioningActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.activity.promptDialog.dismiss();
		this.activity.onTreasureCancel();
	}
}
