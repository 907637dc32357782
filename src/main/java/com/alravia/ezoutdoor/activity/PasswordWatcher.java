/*
 * Watches the new-password field of the reset-password screen and toggles the submit button on
 * every edit. The button is enabled, green with white text, only when the edited text is non-empty
 * and activity.isEmptyText reports passwordInput as not empty. Otherwise it is disabled and drawn
 * white with gray text. The before and after callbacks only log.
 */
package com.alravia.ezoutdoor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.alravia.ezoutdoor.R;

class PasswordWatcher implements TextWatcher {
	final ForgetPassword3Activity activity;
	PasswordWatcher(ForgetPassword3Activity activity){
		this.activity =activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		Log.d(ForgetPassword3Activity.TAG, "afterTextChanged");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		Log.d(ForgetPassword3Activity.TAG, "beforeTextChanged:" + start + "-" + count+ "-"+ after);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.d(ForgetPassword3Activity.TAG, "onTextChanged:" + start + "-" + before + "-" + count);
		// ConfirmPasswordWatcher applies the same rule to confirmInput, so whichever watcher fired
		// last decides the button state.
		if (s.length() > 0 && !activity.isEmptyText(activity.passwordInput)) {
			activity.submitButton.setEnabled(true);
			activity.submitButton.setBackgroundResource(R.drawable.btn_rounded_green);
			activity.submitButton.setTextColor(activity.getResources().getColor(R.color.white));
		} else {
			activity.submitButton.setEnabled(false);
			activity.submitButton.setBackgroundResource(R.drawable.btn_rounded_white);
			activity.submitButton.setTextColor(activity.getResources().getColor(R.color.textcolor_gray));
		}		
	}
	
}
