/*
 * Dialog button handler for MineFragment that reloads the user's info through loadUserInfo.
 */
package com.alravia.ezoutdoor.fragment;

import android.content.DialogInterface;

class RefreshClickListener implements DialogInterface.OnClickListener {

	final MineFragment owner;

	RefreshClickListener(MineFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		owner.loadUserInfo();

	}
}
