/*
 * Click handler held by MainFragment that opens the DaJiangListActivity screen, with no login
 * check.
 */
package com.alravia.ezoutdoor.fragment;

import android.view.View;

import com.alravia.ezoutdoor.activity.DaJiangListActivity;

class DaJiangListClickListener implements View.OnClickListener {
	
	final MainFragment owner;

	DaJiangListClickListener(MainFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		
		owner.startActivity(DaJiangListActivity.class);
		
	}
}
