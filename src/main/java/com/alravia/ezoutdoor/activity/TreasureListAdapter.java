/*
 * Adapter for the editable treasure list. The row count comes from the activity's treasures list,
 * while each row's prize text is read from originalTreasures at the same position, and a focus
 * listener writes edits back to that entry.
 */
package com.alravia.ezoutdoor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.Treasure;

class TreasureListAdapter extends BaseAdapter {
	final AddEditEventTranslateActivity activity;

	TreasureListAdapter(AddEditEventTranslateActivity activity) {
		this.activity = activity;
	}

	public Treasure getTreasure(int index) {
		return activity.treasures.get(index);
	}

	@Override
	public int getCount() {
		return activity.treasures.size();
	}

	@Override
	public Object getItem(int index) {
		return getTreasure(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		TreasureViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity.getApplicationContext(),
					R.layout.list_item_treasure_address, null);
			holder = new TreasureViewHolder(this, convertView);
		} else {
			holder = (TreasureViewHolder) convertView.getTag();
		}

		// Shows a 1-based number: position 0 displays 1.
		holder.indexText.setText(index + 1 + "");
		String prizeName = activity.originalTreasures.get(index).getPrizeName();
		holder.prizeEdit.setText(prizeName);
		// A new listener is set on every bind, so a recycled row writes to the position it
		// currently shows, not the one it was first created for.
		holder.prizeEdit.setOnFocusChangeListener(new TreasurePrizeFocusListener(this, index));

		return convertView;
	}

}
