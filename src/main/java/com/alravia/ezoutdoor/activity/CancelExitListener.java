package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

/**
 * Dialog button handler that dismisses the activity's shared exit dialog and does nothing else, so
 * the activity keeps running.
 */
class CancelExitListener implements DialogInterface.OnClickListener {
	final CompetitioningActivity activity;

	CancelExitListener(CompetitioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.exitDialog.dismiss();
	}
}
