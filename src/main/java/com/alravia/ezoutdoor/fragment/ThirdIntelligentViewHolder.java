/*
 * Holds the five views of one intelligent_item row so that ThirdIntelligentAdapter can reuse them
 * through the row's tag.
 */
package com.alravia.ezoutdoor.fragment;

import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;

public class ThirdIntelligentViewHolder {
	CacheView image;
	HandyTextView title;
	HandyTextView city;
	HandyTextView time;
	HandyTextView prize;
	final ThirdIntelligentAdapter adapter;
	
	public ThirdIntelligentViewHolder(ThirdIntelligentAdapter adapter){
		this.adapter = adapter;
	}
}
