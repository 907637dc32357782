/*
 * Button handler for a clue dialog: it flags a clue as showing, opens the detail of the clue it
 * was built with, closes the clue dialog and cancels notification id 0.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

import com.alravia.ezoutdoor.model.TreasureClue;

class ClueConfirmListener implements DialogInterface.OnClickListener {
	private final TreasureClue clue;
	final CompetitioningActivity activity;

	ClueConfirmListener(CompetitioningActivity activity, TreasureClue clue) {
		super();
		this.activity = activity;
		this.clue = clue;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.activity.clueShowing = true;
		CompetitioningActivity.accessShowClueDetail(this.activity, this.clue);
		this.activity.clueDialog.dismiss();
		this.activity.notificationManager.cancel(0);
	}
}
