package com.alravia.ezoutdoor.activity;

import java.util.List;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.view.SwipeMenuListView;

/**
 * A swiped row of either list offers one button, delete (index 0).
 */
class MenuCreator implements SwipeMenuListView.OnMenuCreateListener {
	final AddEventTranslateActivity activity;

	MenuCreator(AddEventTranslateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreateMenu(int position, List<String> menuItems) {
		menuItems.add(activity.getString(R.string.treasure_delete));
	}
}
