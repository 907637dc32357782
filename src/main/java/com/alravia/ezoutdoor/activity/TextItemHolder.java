/*
 * Row holder for a treasure list item. It looks up the title, image, price, date, status,
 * location, address and count views once and attaches itself to the row as its tag, so an adapter
 * can fetch it back instead of searching the view tree on every bind.
 */
package com.alravia.ezoutdoor.activity;

import android.view.View;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;

class TextItemHolder
{
	final TreasureAdapter owner;
	
	HandyTextView titleView;
	CacheView imageView;
	HandyTextView priceView;
	HandyTextView dateView;
	HandyTextView statusView;
	HandyTextView locationView;
	HandyTextView addressView;
	HandyTextView countView;
	
	public TextItemHolder(TreasureAdapter adapter, View view){
		owner = adapter;
		titleView = (HandyTextView) view.findViewById(R.id.treasure_item_title);
		imageView = (CacheView)view.findViewById(R.id.treasure_item_image);
		priceView = (HandyTextView) view.findViewById(R.id.treasure_item_price);
		dateView = (HandyTextView) view.findViewById(R.id.treasure_item_date);
		statusView = (HandyTextView) view.findViewById(R.id.treasure_state_desc);
		locationView = (HandyTextView) view.findViewById(R.id.treasure_item_location);
		addressView = (HandyTextView) view.findViewById(R.id.treasure_item_address);
		countView = (HandyTextView) view.findViewById(R.id.treasure_item_list_count);
		
		view.setTag(this);
	}
}
