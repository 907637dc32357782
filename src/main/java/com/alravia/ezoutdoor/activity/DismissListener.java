/*
 * Button handler that only closes the activity's exit dialog, unlike DismissAndExitListener, which
 * also finishes the activity.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final CompetitioningActivity activity;

	DismissListener(CompetitioningActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.activity.exitDialog.dismiss();
	}
}
