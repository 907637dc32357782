package com.alravia.ezoutdoor.adapter;

import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;

/**
 * Caches the views of one event_list_item2 row; EventDetailAdapter attaches it as the row's tag.
 */
public class EventListHolder {
	CacheView avatarView;
	HandyTextView nameView;
	HandyTextView startTimeView;
	HandyTextView endTimeView;
	HandyTextView addressView;
	ImageView patternView;
	HandyTextView distanceView;
	final BaseAdapter adapter;

	public EventListHolder(BaseAdapter boundInstance) {
		adapter = boundInstance;
	}
}
