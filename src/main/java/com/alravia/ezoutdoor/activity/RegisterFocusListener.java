/*
 * Checks the phone number on focus changes and enables the get-code button only for a value that
 * activity.withTimestamp accepts; otherwise it shows a format tip and grays the button.
 */
package com.alravia.ezoutdoor.activity;

import android.view.View;

import com.alravia.ezoutdoor.R;

class RegisterFocusListener implements View.OnFocusChangeListener {
	final RegisterActivity activity;
	
	RegisterFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// This tests the phone field's own focus rather than v, so the check runs on every focus
		// change while the phone field is unfocused.
		if(!activity.etPhone.hasFocus()) {
			String phone = activity.etPhone.getText().toString().trim();
			if(activity.withTimestamp(phone)) {
				activity.btnGetCode.setEnabled(true);
				activity.btnGetCode.setBackgroundResource(R.drawable.btn_blue_2);
				activity.btnGetCode.setTextColor(activity.getResources().getColor(R.color.white));
			}else {
				activity.showToast(R.string.tips_phoneformat_error);
				activity.btnGetCode.setEnabled(false);
				activity.btnGetCode.setBackgroundResource(R.drawable.btn_gray_2);
				activity.btnGetCode.setTextColor(activity.getResources().getColor(R.color.dark_gray_2));
			}
		}
	}

}
