/*
 * Keeps ForgetPassword1Activity's next button in step with its input field. The button is enabled,
 * with the login background and white text, while the field holds any text. It is disabled, with
 * the disabled background, when the field is empty. The before and after callbacks only write
 * debug logs, and every log line includes the field text.
 */
package com.alravia.ezoutdoor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.alravia.ezoutdoor.R;

class ForgetPassword1TextWatcher implements TextWatcher {
	final ForgetPassword1Activity activity;
	
	ForgetPassword1TextWatcher(ForgetPassword1Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
        Log.d(ForgetPassword1Activity.TAG, "afterTextChanged");
	}

	@Override
	public void beforeTextChanged(CharSequence buffer, int start, int count, int after) {
        Log.d(ForgetPassword1Activity.TAG, "beforeTextChanged:" + buffer + "-" + start + "-" + count + "-" + after);
	}

	@Override
	public void onTextChanged(CharSequence str, int start, int before, int count) {
        Log.d(ForgetPassword1Activity.TAG, "onTextChanged:" + str + "--" + start + "-" + before + "-" + count);

        // str holds the whole field after the edit. Typing one character enables the button, and
        // deleting the last one disables it again.
        boolean enabled = str.length() > 0;
        if (enabled) {
        	activity.nextButton.setEnabled(true);
        	activity.nextButton.setBackgroundResource(R.drawable.btn_login);
        	activity.nextButton.setTextColor(activity.getResources().getColor(R.color.White));
        } else {
        	activity.nextButton.setEnabled(false);
        	activity.nextButton.setBackgroundResource(R.drawable.btn_background_disabled);
        	activity.nextButton.setTextColor(activity.getResources().getColor(R.color.MidnightBlue));
        }
	}
	
}
