package com.alravia.ezoutdoor.fragment;

import android.widget.CompoundButton;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.dialog.SingleInputDialog;

/**
 * Reacts to the weight switch in MineFragment. Turning it on needs a logged-in user. With a
 * nonzero weight it saves "true" under the user's "_switch" key and turns the switch on. With no
 * weight it asks for one in a dialog. When logged out it resets the switch and opens login.
 * Turning the switch off saves "false" under the same key.
 */
class WeightSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final MineFragment owner;

	WeightSwitchListener(MineFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if (owner.baseApplication.currentUser != null && owner.baseApplication.currentUser.id.intValue() != 0) {
				if (owner.baseApplication.currentUser.weight != null && owner.baseApplication.currentUser.weight.intValue() != 0) {
					owner.baseApplication.cache.put(owner.baseApplication.currentUser.id + "_switch", "true");
					owner.setWeightSwitch(true);
					
				} else {
					owner.dialog = new SingleInputDialog(owner.getActivity());
					owner.dialog.setTitle("请输入您的体重，以方便计算运动数据");
					owner.dialog.setBothButtons(owner.getString(R.string.btn_cancel), new WeightInputCancelListener(this),
							owner.getString(R.string.btn_ok), new WeightInputConfirmListener(this));
					owner.dialog.show();
					// The dismiss listener is attached after show; it turns the switch back off
					// unless a valid weight was entered.
					owner.dialog.setOnDismissListener(new WeightInputDismissListener(this));
				}
			} else {
				owner.setWeightSwitch(false);
				owner.baseApplication.openLoginActivity(); // 登录
			}
		} else {
			owner.setWeightSwitch(false);
			owner.baseApplication.cache.put(owner.baseApplication.currentUser.id + "_switch", "false");
		}
	}
}
