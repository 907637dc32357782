/*
 * Checks the password typed into the fragment's dialog against the event token. A match starts the
 * application and closes the dialog; an empty or wrong entry shows a toast and leaves the dialog
 * open.
 */
package com.alravia.ezoutdoor.fragment;

import android.content.DialogInterface;

import com.alravia.ezoutdoor.R;

/**
 *  密码校验监听器类
 */
class PasswordCheckListener implements DialogInterface.OnClickListener {

	final EventInfoFragment fragment;

	PasswordCheckListener(EventInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String inputValue = fragment.baseDialogPassword.getInputText();
		if (inputValue.equals("")) {
			fragment.showCustomToast(fragment.getString(2131427660));
		} else {
			if (inputValue.equals(fragment.mEvent.getEventToken())) {
				fragment.createEventApplication();
				fragment.baseDialogPassword.dismiss();
			} else {
				fragment.showCustomToast(fragment.getString(R.string.msg_password_not_correct));
			}
		}
	}

}
