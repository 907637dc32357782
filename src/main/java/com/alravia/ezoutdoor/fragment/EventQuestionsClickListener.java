/*
 * Click handler held by MainFragment that opens the EventQuestionsActivity screen, with no login
 * check.
 */
package com.alravia.ezoutdoor.fragment;

import android.view.View;

import com.alravia.ezoutdoor.activity.EventQuestionsActivity;

class EventQuestionsClickListener implements View.OnClickListener {

	final MainFragment owner;

	EventQuestionsClickListener(MainFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		
		owner.startActivity(EventQuestionsActivity.class);
	}
}
