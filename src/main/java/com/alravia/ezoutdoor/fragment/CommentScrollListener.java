/*
 * Shows the comment list's footer when scrolling stops and hides it while the user drags or
 * flings.
 */
package com.alravia.ezoutdoor.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class CommentScrollListener implements OnScrollListener{
	final EventCommentFragment fragment;
	CommentScrollListener(EventCommentFragment fragment){
		this.fragment = fragment;
	}
	
	/**
	 * Position changes are ignored; the footer depends on the scroll state alone.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Touch scrolling and flinging hide the footer; idle and any other state show it.
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			fragment.footer.setVisibility(View.VISIBLE);
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			fragment.footer.setVisibility(View.GONE);
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			fragment.footer.setVisibility(View.GONE);
			break;
		default:
			fragment.footer.setVisibility(View.VISIBLE);
			break;
		}
	}
}
