package com.alravia.ezoutdoor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.alravia.ezoutdoor.model.Address;
import com.alravia.ezoutdoor.model.Treasure;

/**
 * A tapped row goes back to the map at its place: an address at its latitude and longitude, a
 * treasure at its point (pointY latitude, pointX longitude).
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	final AddEventTranslateActivity activity;
	private final boolean isAddress;

	ItemClickListener(AddEventTranslateActivity activity, boolean isAddress) {
		this.activity = activity;
		this.isAddress = isAddress;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isAddress) {
			Address address = activity.addresses.get(position);
			if (address != null) {
				activity.selectedAddress = address;
				activity.returnResult(address.latitude, address.longitude);
			}
		} else {
			Treasure treasure = activity.treasures.get(position);
			activity.returnResult(treasure.getPointY(), treasure.getPointX());
		}
	}
}
