/*
 * Checks a golden key typed into the prompt dialog against the treasure's stored hash before
 * confirming the treasure; when no key is needed it confirms directly.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.Treasure;
import com.alravia.ezoutdoor.net.CommonUtils;

class GoldenKeyConfirmListener implements DialogInterface.OnClickListener {
	private final Treasure treasure;
	final CompetitioningActivity activity;

	GoldenKeyConfirmListener(CompetitioningActivity activity, Treasure treasure) {
		super();
		this.activity = activity;
		this.treasure = treasure;
	}

	public void onClick(DialogInterface dialog, int which) {
		boolean accepted = true;
		if (this.activity.needsGoldenKey) {
			// Only the MD5 hex of the input is compared, ignoring case, while the plain input is
			// what goes into the treasure record.
			String keyHash = CommonUtils.md5Hex(this.activity.promptDialog
					.getInputText());
			if (keyHash != null
					&& keyHash.equalsIgnoreCase(this.treasure.getGoldenKey())) {
				this.activity.treasureRecord
						.setGoldenKey(this.activity.promptDialog
								.getInputText());
			} else {
				// A wrong key, or one that yields no hash, keeps the dialog open with a toast so
				// the user can try again.
				accepted = false;
				this.activity
						.showToastMessage(this.activity
								.getString(R.string.hint_wrong_golden_key));
			}
		}

		if (accepted) {
			this.activity.onTreasureConfirm();
			this.activity.promptDialog.dismiss();
		}

	}
}
