/*
 * Show-password checkbox handler for the reset-password screen: checked shows both password fields
 * as plain text and unchecked masks both again, so the two fields always share one visibility.
 */
package com.alravia.ezoutdoor.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	final ForgetPassword3Activity activity;
	
	PasswordVisibilityListener(ForgetPassword3Activity activity){
		this.activity =activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// HideReturnsTransformationMethod only maps carriage returns, leaving the typed
			// characters readable.
			activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			activity.confirmInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}else{
			activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			activity.confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
	
}
