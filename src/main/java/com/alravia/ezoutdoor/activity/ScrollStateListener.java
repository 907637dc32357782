/*
 * List scroll listener for the chat screen that ignores scroll movement and, when scrolling stops,
 * logs the first visible row's position.
 */
package com.alravia.ezoutdoor.activity;

import android.util.Log;
import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener {
	final ChatActivity activity;

	ScrollStateListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// State 0 is AbsListView.SCROLL_STATE_IDLE, reached when the list comes to rest.
		case 0:

			Log.e("debug", String.valueOf(view.getFirstVisiblePosition()));

			int firstPos = view.getFirstVisiblePosition();
			break;
		}
	}
}
