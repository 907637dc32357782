/*
 * Backs a list view with the address list held by the add-event screen, without copying it, so a
 * change to that list shows once the view asks again. Rows reuse the platform's one-line layout.
 */
package com.alravia.ezoutdoor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alravia.ezoutdoor.model.Address;

/**
 * Rows over the activity's addresses, read on every call; each row shows the address text.
 */
class AddressAdapter extends BaseAdapter {
	final AddEventTranslateActivity activity;

	AddressAdapter(AddEventTranslateActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when an address is inserted or removed before a
		// row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row already has this layout, so it is inflated only when none is given.
			convertView = View.inflate(activity, android.R.layout.simple_list_item_1, null);
		}
		Address address = activity.addresses.get(position);
		((TextView) convertView.findViewById(android.R.id.text1))
				.setText(address == null || address.address == null ? "" : address.address);
		return convertView;
	}
}
