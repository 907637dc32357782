package com.alravia.ezoutdoor.view;

/**
 * Called by SwipeRefreshLayout when the user pulls its content up past the end to load more.
 */
public interface OnLoadListener {
	public void onLoad();
}
