/*
 * Logs every edit of the watched field. On each change it enables the register button only when
 * the new text has at least six characters and activity.withTimestamp accepts the trimmed phone
 * number.
 */
package com.alravia.ezoutdoor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.alravia.ezoutdoor.R;

class RegisterTextWatcher implements TextWatcher {
	final RegisterActivity activity;
	
	RegisterTextWatcher(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable arg0) {
		Log.d(RegisterActivity.TAG, "afterTextChanged");
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		Log.d(RegisterActivity.TAG, "beforeTextChanged:"+arg0+"-"+arg1+"-"+arg2+"-"+arg3);
	}

	/**
	 * 文本框变化时，获取文本，根据条件区设定注册按钮 
	 */
	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		Log.d(RegisterActivity.TAG, "onTextChanged:"+arg0+"--"+arg1+"-"+arg2+"-"+arg3);
		
		// For example, five characters disable the button even when the phone check passes; both
		// conditions are rechecked on every change.
		if(arg0.length()<6 || !activity.withTimestamp(activity.etPhone.getText().toString().trim())) {
			activity.btnRegister.setEnabled(false);
			activity.btnRegister.setBackgroundResource(R.color.dark_gray_2);
		}else {
			activity.btnRegister.setEnabled(true);
			activity.btnRegister.setBackgroundResource(R.drawable.btn_register_bg);
		}
	}

}
