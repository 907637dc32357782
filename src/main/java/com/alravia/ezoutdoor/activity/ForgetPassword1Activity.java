/*
 * First step of password recovery: the user enters an account, checkAccount validates it, and a
 * valid account goes to ForgetPassword1Task. The next button starts disabled and gets its click
 * listener only after the views are bound in onCreate.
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
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.view.ClearEditText;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.util.regex.Pattern;

public class ForgetPassword1Activity extends BaseActivity implements
		OnClickListener {
	static final String TAG = ForgetPassword1Activity.class.getName();

	private HandyTextView titleText;
	private HandyTextView backButton;
	private ImageView logoImage;

	String account;
	User user;
	private ClearEditText accountInput;
	Button nextButton;

	/**
	 * True for 1 to 25 non-whitespace characters. As the last and loosest account format, it means
	 * a non-empty account fails every check only if this one fails too, for example when the
	 * account contains a space or is longer than 25 characters.
	 */
	private boolean withTimestamp(String osw) {
		return Pattern.compile("\\S{1,25}").matcher(osw).matches();
	}
	
	private boolean isValidEmail(String email) {
		  return ((email.equals("")) || (email.matches(
	                "[a-zA-Z0-9._-]+@[a-zA-Z0-9_-]+\\.([A-Za-z]{2,4})")));
	}

	private void tryDownloadUpdate() {
		backButton = (HandyTextView) findViewById(R.id.bn_top_back);
		titleText = (HandyTextView) findViewById(R.id.tv_top_title);
		logoImage = (ImageView) findViewById(R.id.iv_top_logo);
		backButton.setOnClickListener(this);
		titleText.setText(R.string.title_forget);
	}

	private boolean checkAccount() {
		if (isEmptyText(accountInput)) {
			showToast(R.string.toast_account);
			accountInput.requestFocus();
			return false;
		}

		// The trimmed text is kept in account for later use. The checks run in order: phone,
		// email, free-form.
		this.account = accountInput.getText().toString().trim();

		if (CommonUtils.isPhoneNumber(this.account)){
			return true;
		}
		else if (isValidEmail(this.account)){
			return true;
		}
		else if (withTimestamp(this.account)){
			return true;
		} 
		else {

			showToastMessage(getString(R.string.toast_account_format));
			accountInput.requestFocus();
			return false;
		}

		
	}
	
	private void submit(){
		if(checkAccount())
		{
			executeTask(new ForgetPassword1Task(this));
		}

	}

	protected void downloadWelcomeImage() {
		accountInput = (ClearEditText) findViewById(R.id.et_forget_account);
		accountInput.addTextChangedListener(new ForgetPassword1TextWatcher(
				this));
		nextButton = (Button) findViewById(R.id.bn_forget_1_next);
		// Starts disabled; nothing in this class enables it, so that rests with the text watcher
		// attached above.
		nextButton.setEnabled(false);
	}

	protected void downloadCelebrateImages() {
		nextButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bn_top_back:
			finishActivity();
			break;
		case R.id.bn_forget_1_next:

			submit();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_password_1);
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
