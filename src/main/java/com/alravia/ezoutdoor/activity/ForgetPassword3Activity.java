/*
 * Last recovery step: takes the new password twice and, if both entries match, runs
 * ResetPasswordTask. The user and verification code from step two arrive as extras. A checkbox
 * toggles password visibility through PasswordVisibilityListener.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.view.ClearEditText;
import com.alravia.ezoutdoor.view.HandyTextView;

public class ForgetPassword3Activity extends BaseActivity implements
		OnClickListener {
	static final String TAG = ForgetPassword3Activity.class.getName();
	
	private HandyTextView titleText;
	private HandyTextView backButton;
	private ImageView logoImage;
	User user;
	ClearEditText passwordInput;
	ClearEditText confirmInput;
	Button submitButton;
	String verifCode;
	
	private CheckBox showPasswordBox;
	
	private void tryDownloadUpdate() {
		backButton = (HandyTextView) findViewById(R.id.bn_top_back);
		titleText = (HandyTextView) findViewById(R.id.tv_top_title);
		logoImage = (ImageView) findViewById(R.id.iv_top_logo);
		backButton.setOnClickListener(this);
		titleText.setText(R.string.title_forget_3);
	}
	
	private void submit(){
		// Compares the raw text with no trimming, so "abc " and "abc" differ, and two empty fields
		// count as equal.
		if(passwordInput.getText().toString().equals(confirmInput.getText().toString())){
			executeTask(new ResetPasswordTask(this));
		}
		else {
			showToast(R.string.toast_password_not_equal);
		}
	}
	

	protected void downloadWelcomeImage() {
		passwordInput = (ClearEditText) findViewById(R.id.et_new_password);
		confirmInput = (ClearEditText) findViewById(R.id.et_cornew_password);
		// Each field has its own watcher that receives this activity. The submit button starts
		// disabled, and nothing here enables it.
		passwordInput.addTextChangedListener(new ConfirmPasswordWatcher(this));
		confirmInput.addTextChangedListener(new PasswordWatcher(this));
		submitButton = (Button) findViewById(R.id.bn_forget_3_submit);
		submitButton.setEnabled(false);
		showPasswordBox = (CheckBox) findViewById(R.id.cb_show_password);
	}

	protected void downloadCelebrateImages() {
		submitButton.setOnClickListener(this);
		// Needs showPasswordBox, which downloadWelcomeImage binds, so this runs second.
		showPasswordBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bn_forget_3_submit:
			submit();
			break;
		case R.id.bn_top_back:
			finishActivity();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_password_3);
		// user and verifCode are package-private, so same-package helpers such as the reset task
		// can read them.
		this.user = (User)this.getIntent().getExtras().getSerializable("user");
		this.verifCode = (String)this.getIntent().getExtras().getString("verifCode");
		tryDownloadUpdate();
		downloadWelcomeImage();
		downloadCelebrateImages();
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
