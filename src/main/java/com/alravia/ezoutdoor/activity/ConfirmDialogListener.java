/*
 * Confirming exit first dismisses the shared exit dialog, then calls finishWithResult to close the
 * competition screen.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final CompetitioningActivity activity;

	ConfirmDialogListener(CompetitioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.exitDialog.dismiss();
		this.activity.finishWithResult();
	}
}
