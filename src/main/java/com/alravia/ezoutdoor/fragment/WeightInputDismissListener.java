/*
 * Runs whenever the weight dialog closes, and turns the weight switch off unless a valid weight
 * was confirmed.
 */
package com.alravia.ezoutdoor.fragment;

import android.content.DialogInterface;

class WeightInputDismissListener implements DialogInterface.OnDismissListener {

	final WeightSwitchListener switchListener;

	WeightInputDismissListener(WeightSwitchListener switchListener) {
		this.switchListener = switchListener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (!switchListener.owner.enabled) {
			switchListener.owner.setWeightSwitch(false);
		}
	}
}
