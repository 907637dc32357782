package com.alravia.ezoutdoor.fragment;

import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;

/**
 * Keeps one row's views so a recycled row can be filled without looking them up again.
 */
public class IntelligentViewHolder2 {
	CacheView logo;
	HandyTextView title;
	HandyTextView city;
	HandyTextView time;
	HandyTextView prizeName;
	final IntelligentAdapter adapter;
	
	public IntelligentViewHolder2(IntelligentAdapter adapter){
		this.adapter = adapter;
	}

}
