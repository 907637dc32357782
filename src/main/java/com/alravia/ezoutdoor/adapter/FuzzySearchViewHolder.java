/*
 * Holds a search-result row's avatar, name, info text and action button so FuzzySearchUserAdapter
 * can rebind a recycled row directly.
 */
package com.alravia.ezoutdoor.adapter;

import android.widget.Button;

import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;

public class FuzzySearchViewHolder {

	public FuzzySearchViewHolder(FuzzySearchUserAdapter adapter) {
		this.adapter = adapter;
	}

	CacheView avatar;
	HandyTextView nameView;
	HandyTextView infoView;
	Button actionButton;
	
	final FuzzySearchUserAdapter adapter;
}
