package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class DismissThenBackListener implements DialogInterface.OnClickListener {
	final CompetitioningActivity activity;

	DismissThenBackListener(CompetitioningActivity activity) {
		this.activity = activity;
	}

	/**
	 * Closes the treasure dialog first, then runs the screen's cancel handling, which skips the
	 * treasure for the rest of the hunt.
	 */
	public void onClick(DialogInterface dialog, int which) {
		this.activity.promptDialog.dismiss();
		this.activity.onTreasureCancel();
	}
}
