package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class ContinueSigninListener implements DialogInterface.OnClickListener {
	final CompetitioningActivity activity;

	ContinueSigninListener(CompetitioningActivity activity) {
		this.activity = activity;
	}

	/**
	 * Marks the location fixed and recentres on the user; the route sign-in check (patterns 0 and
	 * 3) resumes only when an event is active and dialogs are allowed.
	 */
	public void onClick(DialogInterface dialog, int which) {
		this.activity.locationDialog.dismiss();
		this.activity.locationHintDisabled = true;
		this.activity.moveToUserLocation();
		String pattern = this.activity.event.getEventPattern();
		if (this.activity.trackingEnabled && this.activity.dialogsEnabled
				&& ("0".equals(pattern) || "3".equals(pattern))) {
			this.activity.checkSigninProximity();
		}
	}
}
