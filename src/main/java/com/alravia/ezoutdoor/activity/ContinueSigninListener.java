package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class ContinueSigninListener implements DialogInterface.OnClickListener {
	final CompetitioningActivity activity;

	ContinueSigninListener(CompetitioningActivity activity) {
		this.activity = activity;
	}

	/**
	 * Marks the location fixed and recentres on the user; sign-in resumes only when an event is
	 * active and dialogs are allowed.
	 */
	public void onClick(DialogInterface dialog, int which) {
		this.activity.locationDialog.dismiss();
		this.activity.locationHintDisabled = true;
		this.activity.moveToUserLocation();
		if (this.activity.trackingEnabled && this.activity.dialogsEnabled) {
			this.activity.showSigninDialog();
		}
	}
}
