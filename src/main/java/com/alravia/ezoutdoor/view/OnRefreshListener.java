package com.alravia.ezoutdoor.view;

/**
 * Called by SwipeRefreshLayout when the user pulls its content down from the top.
 */
public interface OnRefreshListener {
	public void onRefresh();
}
