package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

/**
 * Closes the clue list dialog of the competition lobby map.
 */
class CancelListener implements DialogInterface.OnClickListener {
	final CompetitionInActivity activity;

	CancelListener(CompetitionInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
