/*
 * Holds one offline map row's title and status views so recycled rows skip findViewById.
 */
package com.alravia.ezoutdoor.activity;

import android.widget.TextView;

class OfflineMapViewHolder {
	final OfflineMapAdapter adapter;
	TextView titleView;
	TextView statusView;
	
	OfflineMapViewHolder(OfflineMapAdapter adapter) {
		this.adapter = adapter;
	}
	
}
