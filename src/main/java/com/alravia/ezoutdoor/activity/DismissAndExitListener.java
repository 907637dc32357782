/*
 * Button handler that closes the activity's exit dialog and then finishes the activity with a
 * result; the dialog argument is not used.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class DismissAndExitListener implements DialogInterface.OnClickListener {
	final CompetitioningActivity activity;

	DismissAndExitListener(CompetitioningActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.activity.exitDialog.dismiss();
		this.activity.finishWithResult();
	}
}
