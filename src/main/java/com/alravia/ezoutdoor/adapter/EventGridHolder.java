/*
 * Caches one event_grid_item card's views for EventGridAdapter; timeView holds the start-time
 * view.
 */
package com.alravia.ezoutdoor.adapter;

import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;

public class EventGridHolder {
	CacheView avatarView;
	HandyTextView nameView;
	HandyTextView timeView;
	HandyTextView endTimeView;
	HandyTextView addressView;
	final EventGridAdapter adapter;

	public EventGridHolder(EventGridAdapter boundInstance) {
		adapter = boundInstance;
	}
}
