/*
 * Holds the five views of one intelligent_item row so that SecondIntelligentAdapter can reuse them
 * through the row's tag.
 */
package com.alravia.ezoutdoor.fragment;

import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;

public class IntelligentViewHolder {
	CacheView image;
	HandyTextView title;
	HandyTextView city;
	HandyTextView time;
	HandyTextView prize;
	final SecondIntelligentAdapter adapter;
	
	public IntelligentViewHolder(SecondIntelligentAdapter adapter){
		this.adapter = adapter;
	}
}
