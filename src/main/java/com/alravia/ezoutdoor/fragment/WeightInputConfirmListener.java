/*
 * Confirm button of the weight dialog. A valid number becomes the user's weight, sets enabled and
 * closes the dialog. An invalid one keeps the dialog open, clears enabled and shows a wrong-weight
 * toast.
 */
package com.alravia.ezoutdoor.fragment;

import android.content.DialogInterface;

import com.alravia.ezoutdoor.R;

class WeightInputConfirmListener implements DialogInterface.OnClickListener {
	final WeightSwitchListener switchListener;

	WeightInputConfirmListener(WeightSwitchListener switchListener) {
		this.switchListener = switchListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String weight = switchListener.owner.dialog.getInputText();

		if (switchListener.owner.isValidNumber(weight)) {
			// enabled is set before the dialog closes, so the dismiss listener sees it and leaves
			// the switch on.
			switchListener.owner.enabled = true;
			switchListener.owner.baseApplication.currentUser.weight = Double.parseDouble(weight);
			
			if (!weight.equals("")) {
				switchListener.owner.loadUnreadCount();
			} else {
				switchListener.owner.setWeightSwitch(false);
			}
			switchListener.owner.dialog.cancel();
		} else {
			switchListener.owner.enabled = false;
			switchListener.owner.showCustomToast(switchListener.owner.getString(R.string.wrong_weight));
		}
	}
}
