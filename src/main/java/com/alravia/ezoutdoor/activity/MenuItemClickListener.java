package com.alravia.ezoutdoor.activity;

import com.alravia.ezoutdoor.view.SwipeMenuListView;

/**
 * Delete (index 0) removes the row from the address or the treasure list and redraws that list.
 * A removed address is no longer the selected one.
 */
class MenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
	final AddEventTranslateActivity activity;
	private final boolean isAddress;

	MenuItemClickListener(AddEventTranslateActivity activity, boolean isAddress) {
		this.activity = activity;
		this.isAddress = isAddress;
	}

	@Override
	public void onMenuItemClick(int position, int index) {
		if (index != 0) {
			return;
		}
		if (isAddress) {
			if (activity.addresses.remove(position) == activity.selectedAddress) {
				activity.selectedAddress = null;
			}
			activity.isAddressAdded = false;
			activity.addressAdapter.notifyDataSetChanged();
		} else {
			activity.treasures.remove(position);
			activity.treasureAdapter.notifyDataSetChanged();
		}
	}
}
