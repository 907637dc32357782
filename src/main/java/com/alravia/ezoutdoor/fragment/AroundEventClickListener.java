/*
 * Click handler held by MainFragment that opens the AroundEventActivity screen, with no login
 * check.
 */
package com.alravia.ezoutdoor.fragment;

import android.view.View;

import com.alravia.ezoutdoor.activity.AroundEventActivity;

class AroundEventClickListener implements View.OnClickListener {

	final MainFragment owner;

	AroundEventClickListener(MainFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.startActivity(AroundEventActivity.class);
	}
}
