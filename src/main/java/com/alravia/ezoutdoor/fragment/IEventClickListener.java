/*
 * Click handler held by MainFragment that opens the IEventActivtiy screen, with no login check.
 */
package com.alravia.ezoutdoor.fragment;

import android.view.View;

import com.alravia.ezoutdoor.activity.IEventActivtiy;

class IEventClickListener implements View.OnClickListener {

	final MainFragment owner;

	IEventClickListener(MainFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		
		owner.startActivity(IEventActivtiy.class);
	}
}
