/*
 * Shows a password-change form inside a MessageDialog and checks its old, new and confirm fields
 * in a fixed order. bindViews returns the message of the first failing check, or an empty string
 * when every check passes. bindListeners then hands back the new password. The constructor must
 * call addCustomView before the three findViewById lookups, since the fields live in that layout.
 */
package com.alravia.ezoutdoor.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.view.ClearEditText;

public class ChangePasswordDialog extends MessageDialog {

	private ClearEditText oldPassword;
	private ClearEditText newPassword;
	private ClearEditText confirmPassword;

	public ChangePasswordDialog(Context context) {
		super(context);
		addCustomView(R.layout.dialog_change_password_layout);
		oldPassword = (ClearEditText)findViewById(R.id.et_password_old);
		newPassword = (ClearEditText)findViewById(R.id.et_password_new);
		confirmPassword = (ClearEditText)findViewById(R.id.et_password_confirm);
	}

	// -- convenient methods

	/**
	 * Set "positive" and "negative" buttons at the same time.
	 */
	public void setBothButtons(CharSequence confirmBtnTxt, DialogInterface.OnClickListener confirmListener, CharSequence cancelBtnTxt,
			DialogInterface.OnClickListener cancelListener) {
		super.setPositiveButton(confirmBtnTxt, confirmListener);
		super.setNegativeButton(cancelBtnTxt, cancelListener);
	}

	/**
	 * Checks whether the input field is blank.
	 */
	private boolean isBlank(ClearEditText view) {
		final String text = view.getText().toString().trim();
		// Trimming first means a field holding only spaces counts as blank.
		return text == null || text.length() <= 0;
	}

	/**
	 * Validates the inputs and returns the message to show, or an empty string when all inputs are valid.
	 * 
	 * @return Message to toast.
	 */
	public String bindViews() {
		String msg;
		String oldPwd = oldPassword.getText().toString();
		String newPwd = newPassword.getText().toString();
		String confirmPwd = confirmPassword.getText().toString();
		// The checks stop at the first failure, so an empty old field together with a 3-character
		// new password yields only the old-password prompt.
		if (this.isBlank(oldPassword)) {
			oldPassword.setFocusable(true);
			msg = "请输入旧密码";
		} else if (this.isBlank(newPassword)) {
			newPassword.setFocusable(true);
			msg = "请输入新密码";
		} else if (this.isBlank(confirmPassword)) {
			confirmPassword.setFocusable(true);
			msg = "请再次输入密码";
		} else if (!oldPwd.equals(application.currentUser.password)) {
			oldPassword.setFocusable(true);
			msg = "旧密码错误";
		} else if (newPwd.length() < 6) {
			newPassword.setFocusable(true);
			msg = "新密码不能小于6位";
		} else if (newPwd.length() > 16) {
			newPassword.setFocusable(true);
			msg = "新密码不能大于16位";
		} else if (!newPwd.equals(confirmPwd)) {
			newPassword.setFocusable(true);
			msg = "两次密码不相同";
		} else if (oldPwd.equals(newPwd)) {
			newPassword.setFocusable(true);
			msg = "旧密码和新密码相同";
		} else {
			// An empty message is the signal that all inputs are valid.
			msg = "";
		}
		return msg;
	}

	/**
	 * Returns the entered new password.
	 */
	public String bindListeners() {
		// Reads the new-password field; after bindViews returns empty, it equals the confirm
		// field.
		String confirmPwd = newPassword.getText().toString();
		return confirmPwd;
	}

	@Override
	public void setTitle(CharSequence text) {
		super.setTitle(text);

	}
}
