package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

import com.alravia.ezoutdoor.model.TreasureClue;

import java.util.List;

/**
 * Handles a pick in a clue list dialog: the clicked index selects a clue from the list given at
 * construction, and the activity shows its details.
 */
class TreasureClueSelectListener implements DialogInterface.OnClickListener {
	final CompetitioningActivity activity;
	private final List clues;

	TreasureClueSelectListener(CompetitioningActivity activity, List list) {
		this.activity = activity;
		this.clues = list;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The list is raw, so each element must be a TreasureClue or the cast throws.
		CompetitioningActivity.accessShowClueDetail(this.activity, (TreasureClue) this.clues.get(which));
	}
}
