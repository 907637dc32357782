/*
 * Holds one city row's letter header and name views for reuse by recycled rows.
 */
package com.alravia.ezoutdoor.activity;

import android.widget.TextView;

class SwitchCityViewHolder {
	final SwitchCityAdapter adapter;
	TextView letterView;
	TextView nameView;
	
	SwitchCityViewHolder(SwitchCityAdapter adapter) {
		this.adapter = adapter;
	}
	
}
