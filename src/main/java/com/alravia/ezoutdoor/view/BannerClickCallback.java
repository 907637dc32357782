package com.alravia.ezoutdoor.view;

/**
 * Told by ViewFlow which position was tapped; positions grow without end, so callers wrap them.
 */
public interface BannerClickCallback {
	public void onBannerClick(int position);
}
