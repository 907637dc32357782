/*
 * Second recovery step: shows the number the code was sent to, counts down before a resend is
 * allowed, and verifies the entered code. The user from step one must be in the "user" extra
 * before the views are built, because the prompt reads its mobile field. A ResendCountDownTimer
 * starts in onCreate and again on each resend click, and onDestroy cancels the current one.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.view.ClearEditText;
import com.alravia.ezoutdoor.view.HandyTextView;

public class ForgetPassword2Activity extends BaseActivity implements
		OnClickListener {
	static final String TAG = ForgetPassword2Activity.class.getName();
	
	private HandyTextView titleText;
	private HandyTextView backButton;
	private ImageView logoImage;

	User user;
	private HandyTextView phoneText;
	ClearEditText codeInput;
	Button nextButton;
	Button resendButton;
	private ResendCountDownTimer countDownTimer;
	
	private void tryDownloadUpdate() {
		backButton = (HandyTextView) findViewById(R.id.bn_top_back);
		titleText = (HandyTextView) findViewById(R.id.tv_top_title);
		logoImage = (ImageView) findViewById(R.id.iv_top_logo);
		titleText.setText(R.string.title_forget_2);
		logoImage.setVisibility(View.GONE);
		// The title-bar back view is hidden and given no listener, so leaving goes through the
		// hardware back key.
		backButton.setVisibility(View.GONE);
	}
	
	/**
	 * Requests a new code through ForgetPassword2Task with this activity.
	 */
	private void sendCode(){
		executeTask(new ForgetPassword2Task(this));
	}

	/**
	 * An empty code field only shows a toast; otherwise VerifyCodeTask runs with this activity.
	 */
	private void verifyCode(){
		if(isEmptyText(this.codeInput)){
			showToast(R.string.toast_verif_code);
		}
		else {
			executeTask(new VerifyCodeTask(this));
		}
	}
	
	

	protected void downloadWelcomeImage() {
		codeInput = (ClearEditText) findViewById(R.id.et_forget_code);
		codeInput.addTextChangedListener(new ForgetPassword2TextWatcher(this));
		nextButton = (Button) findViewById(R.id.bn_forget_2_next);
		nextButton.setEnabled(false);
		resendButton = (Button) findViewById(R.id.bn_forget_code);
		// Both buttons start disabled, and nothing in this class enables them.
		resendButton.setEnabled(false);
		phoneText = (HandyTextView) findViewById(R.id.tv_forget_code_phone);
		StringBuilder sb = new StringBuilder(getString(R.string.send_code_1));
		sb.append(user.mobile).append(getString(R.string.send_code_2));
		phoneText.setText(sb.toString());
	}


	protected void downloadCelebrateImages() {
		nextButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bn_forget_code:
			sendCode();
			// 180000 ms in total with 1000 ms ticks: three minutes, 180 ticks.
			countDownTimer = new ResendCountDownTimer(this, 180000L, 1000L);
			countDownTimer.start();
			break;
		case R.id.bn_forget_2_next:
			verifyCode();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_password_2);
		// Read before the view setup, since downloadWelcomeImage dereferences user.mobile.
		this.user = (User) (this.getIntent().getExtras().getSerializable(
				"user"));
		tryDownloadUpdate();
		downloadWelcomeImage();
		downloadCelebrateImages();
		countDownTimer = new ResendCountDownTimer(this, 180000L, 1000L);
		countDownTimer.start();
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops ticks from reaching an activity that is being destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			 finishActivity();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
