package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class CancelBackListener implements DialogInterface.OnCancelListener {
	final CompetitioningActivity activity;

	CancelBackListener(CompetitioningActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancelling runs the same dismiss handling as DismissThenBackListener.
	 */
	public void onCancel(DialogInterface dialog) {
		this.activity.onTreasureDismiss();
	}
}
