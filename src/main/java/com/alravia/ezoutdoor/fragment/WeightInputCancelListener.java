/*
 * Cancel button of the weight dialog: it clears the owner's enabled flag, closes the dialog and
 * turns the weight switch off.
 */
package com.alravia.ezoutdoor.fragment;

import android.content.DialogInterface;

class WeightInputCancelListener implements DialogInterface.OnClickListener {

	final WeightSwitchListener switchListener;

	WeightInputCancelListener(WeightSwitchListener switchListener) {
		this.switchListener = switchListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switchListener.owner.enabled = false;
		switchListener.owner.dialog.cancel();
		
		switchListener.owner.setWeightSwitch(false);
	}
}
