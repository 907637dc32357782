/*
 * Holds the cached image view for one item view of the map activity.
 */
package com.alravia.ezoutdoor.activity;

import com.alravia.ezoutdoor.view.CacheView;

class MapViewHolder {
	final EBaiduMapActivity activity;

	MapViewHolder(EBaiduMapActivity eBaiduMapActivity) {
		activity = eBaiduMapActivity;
	}

	CacheView imageView;
}
