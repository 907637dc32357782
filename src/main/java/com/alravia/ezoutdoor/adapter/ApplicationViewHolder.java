/*
 * Holds the child views of one applicant row so EventApplicationAdapter can rebind a recycled row
 * without repeated lookups. The adapter fills these fields when it inflates the row.
 */
package com.alravia.ezoutdoor.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;

public class ApplicationViewHolder {

	public ApplicationViewHolder(EventApplicationAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView signInIcon;
	CacheView avatar;
	HandyTextView nameView;
	HandyTextView describeView;
	LinearLayout cancelLayout;
	final EventApplicationAdapter adapter;
}
