/*
 * Shows the fixed toast text url: on the adapter's activity when a pager view is clicked.
 */
package com.alravia.ezoutdoor.activity;

import android.view.View;

class PagerClickListener  implements View.OnClickListener {
	
	final private ImagesActivity$ViewPagerAdapter adapter;
	
	PagerClickListener(ImagesActivity$ViewPagerAdapter adap) {
		adapter=adap;
	}
	@Override
	public void onClick(View v) {
		
		adapter.activity.showToastMessage("url:");

	}}
