/*
 * Holds the child views of one prize row so the adapter can rebind a recycled row without looking
 * its views up again.
 */
package com.alravia.ezoutdoor.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.alravia.ezoutdoor.view.CacheView;

class DaJiangViewHolder {
	final DaJiangAdapter adapter;

	DaJiangViewHolder(DaJiangAdapter daJiangAdapter) {
		adapter = daJiangAdapter;
	}

	TextView nameText;
	TextView countText;
	CacheView prizeImage;
	TextView eventNameText;
	TextView timeText;
	ImageView patternIcon;
}
