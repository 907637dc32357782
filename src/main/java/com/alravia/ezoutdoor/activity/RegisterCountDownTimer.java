/*
 * Drives the get-code button's cooldown. Each tick keeps the button disabled and gray with the
 * remaining seconds as its label, and onFinish restores the enabled blue button with its original
 * text.
 */
package com.alravia.ezoutdoor.activity;

import android.os.CountDownTimer;

import com.alravia.ezoutdoor.R;

public class RegisterCountDownTimer extends CountDownTimer {
	final RegisterActivity activity;
	
	public RegisterCountDownTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.btnGetCode.setText(activity.getString(R.string.get_code));
		activity.btnGetCode.setEnabled(true);
		activity.btnGetCode.setBackgroundResource(R.drawable.btn_blue_2);
		activity.btnGetCode.setTextColor(activity.getResources().getColor(R.color.white));
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.btnGetCode.setEnabled(false);
		activity.btnGetCode.setBackgroundResource(R.drawable.btn_gray_2);
		activity.btnGetCode.setTextColor(activity.getResources().getColor(R.color.dark_gray_2));
		// Integer division drops the fraction, e.g. 59500 ms remaining shows 59 followed by the
		// seconds string.
		activity.btnGetCode.setText(millisUntilFinished/1000 + activity.getString(R.string.second));
	}

}
