/*
 * Focus handler for one treasure's prize field. Gaining focus sets the activity's isAddressFocused
 * flag; losing focus clears the flag and copies the typed text into the prize name of the
 * originalTreasures entry at the bound position.
 */
package com.alravia.ezoutdoor.activity;

import android.view.View;

import com.alravia.ezoutdoor.model.Treasure;
import com.alravia.ezoutdoor.view.ClearEditText;

class TreasurePrizeFocusListener implements View.OnFocusChangeListener {

	private final int position;
	final TreasureListAdapter adapter;
	TreasurePrizeFocusListener(TreasureListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			adapter.activity.isAddressFocused = true;
		} else {
			adapter.activity.isAddressFocused = false;
			ClearEditText prizeEdit = (ClearEditText) v;
			((Treasure) adapter.activity.originalTreasures.get(position)).setPrizeName(
					prizeEdit.getText().toString());
		}
	}

}
