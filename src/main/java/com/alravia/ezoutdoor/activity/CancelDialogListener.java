/*
 * Stops the question audio when its dialog is cancelled, so playback does not outlive the dialog.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
	final CompetitioningActivity activity;

	CancelDialogListener(CompetitioningActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		this.activity.stopQuestionAudio();
	}
}
