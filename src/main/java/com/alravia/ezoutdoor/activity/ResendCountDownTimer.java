/*
 * Drives the resend button on the verification-code screen during a countdown. Each tick keeps the
 * button disabled and gray and shows the seconds left. onFinish restores the resend label, enables
 * the button and colours it green.
 */
package com.alravia.ezoutdoor.activity;

import android.os.CountDownTimer;

import com.alravia.ezoutdoor.R;

public class ResendCountDownTimer extends CountDownTimer {
	final ForgetPassword2Activity activity;
	
	public ResendCountDownTimer(ForgetPassword2Activity activity,long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.resendButton.setText(activity.getString(R.string.ac_forgetpassword2_resend));
		activity.resendButton.setEnabled(true);
		activity.resendButton.setBackgroundResource(R.drawable.btn_rounded_green);
		activity.resendButton.setTextColor(activity.getResources().getColor(R.color.white));
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.resendButton.setEnabled(false);
		activity.resendButton.setBackgroundResource(R.drawable.btn_rounded_white);
		activity.resendButton.setTextColor(activity.getResources().getColor(R.color.textcolor_gray));
		// Whole seconds are truncated, e.g. 59999 ms left shows 59 followed by the countdown text.
		activity.resendButton.setText((millisUntilFinished/1000)+activity.getString(R.string.ac_forgetpassword2_countdown));
	}
	
}
