/*
 * Click handler held by MainFragment that opens the TreasureIntelligentActivity screen, with no
 * login check.
 */
package com.alravia.ezoutdoor.fragment;

import android.view.View;

import com.alravia.ezoutdoor.activity.TreasureIntelligentActivity;

class TreasureIntelligentClickListener implements View.OnClickListener {
	
	final MainFragment owner;

	TreasureIntelligentClickListener(MainFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		
		owner.startActivity(TreasureIntelligentActivity.class);
		
	}
}
