package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class CancelBackListener implements DialogInterface.OnCancelListener {
	final CompetitioningActivity activity;

	CancelBackListener(CompetitioningActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancelling (back key or a touch outside) only resets the current treasure, so the next fix
	 * offers it again.
	 */
	public void onCancel(DialogInterface dialog) {
		this.activity.onTreasureDismiss();
	}
}
