/*
 * Click handler held by MainFragment that opens the AllMyEventActivtiy screen through the
 * fragment's startActivity helper, with no login check.
 */
package com.alravia.ezoutdoor.fragment;

import android.view.View;

import com.alravia.ezoutdoor.activity.AllMyEventActivtiy;

class AllMyEventClickListener implements View.OnClickListener {
	
	final MainFragment owner;

	AllMyEventClickListener(MainFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		
		owner.startActivity(AllMyEventActivtiy.class);
		
	}
}
