/*
 * Dialog button handler that dismisses whichever dialog was clicked, using the dialog passed in
 * rather than a field of the activity.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
	final CompetitioningActivity activity;

	DismissOnClickListener(CompetitioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
