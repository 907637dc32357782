package com.alravia.ezoutdoor.view;

/**
 * 滚动事件
 */
public interface OnScrollChangedListener {

	/**
	 * @param scrollY
	 */
	public void onScrollChanged(int scrollY);
}
