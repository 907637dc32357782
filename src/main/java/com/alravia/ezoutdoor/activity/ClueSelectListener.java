package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

import com.alravia.ezoutdoor.model.TreasureClue;

import java.util.List;

/**
 * Opens the content of the clue tapped in the clue list; which is its index in the list.
 */
class ClueSelectListener implements DialogInterface.OnClickListener {
	final CompetitionInActivity activity;
	private final List<TreasureClue> clues;

	ClueSelectListener(CompetitionInActivity activity, List<TreasureClue> clues) {
		this.activity = activity;
		this.clues = clues;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.openClueContent(this.clues.get(which));
	}
}
