/*
 * Holds the logo and four text views found once per inflated list row, so a recycled row skips the
 * lookups.
 */
package com.alravia.ezoutdoor.fragment;

import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;

public class FirstIntelligentViewHolder {
	CacheView logo;
	HandyTextView title;
	HandyTextView city;
	HandyTextView time;
	HandyTextView prizeName;
	final IntelligentAdapter adapter;
	
	public FirstIntelligentViewHolder(IntelligentAdapter adapter){
		this.adapter = adapter;
	}

}
