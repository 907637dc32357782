/*
 * Registration screen that collects a phone number, a password, a verification code and the user's
 * sex. Phone and password are checked locally before a RegisterTask is started. The get-code
 * button starts a RegisterCodeTask and a 180-second countdown, which onDestroy cancels. onCreate
 * creates the User object before the listeners are attached, because the sex radio group writes
 * into it. Both action buttons start disabled, and a focus listener is attached to the phone field
 * and a text watcher to the code field. uploadAvatar separately posts the current user's jpg to
 * the image service with RegisterCallBack as the handler.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.PhoneInfo;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.net.HttpRequester;
import com.alravia.ezoutdoor.view.ClearEditText;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.http.AjaxParams;

/**
 * 新用户注册界面
 */
public class RegisterActivity extends BaseActivity implements OnClickListener,
		OnCheckedChangeListener {
	/** log标志 */
	static final String TAG = RegisterActivity.class.getName();
	/** 用户对象 */
	User user;
	/** 密码 */
	String password, phone, unusedText;
	/** 顶部左侧按钮 */
	private HandyTextView btnBack;
	/** 标题 */
	private HandyTextView tvTitle;
	/** 顶部右侧图片 */
	private ImageView ivRight;
	/** 性别选择 */
	private RadioGroup rgSex;
	/** 注册接口服务 */
	PhoneInfo registerApi;
	/** 密码输入框 */
	private ClearEditText etPassword;
	/** 手机号码输入框 */
	ClearEditText etPhone, etCode;
	/** 注册按钮 */
	Button btnRegister, btnGetCode;
	/** 图片目录 */
	String imageDir;
	/** 验证码倒计时 */
	private RegisterCountDownTimer countDownTimer;
	boolean isAgreed = false;

	/**
	 * 校验手机号码格式
	 */
	boolean withTimestamp(String phone) {
		// matches() requires the whole string to fit one of two forms: exactly 11 digits, or a
		// plus sign followed by at least 3 digits. For example "13800000000" and "+861" pass,
		// while the 10-digit "1380000000" fails.
		Pattern pYongHu = Pattern.compile("(\\d{11})|(\\+\\d{3,})");
		Matcher mPhone = pYongHu.matcher(phone);
		if (mPhone.matches()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void createCacheDirs() {
		btnBack = (HandyTextView) findViewById(R.id.btn_back);
		tvTitle = (HandyTextView) findViewById(R.id.tv_title);
		ivRight = (ImageView) findViewById(R.id.iv_right);

		btnBack.setOnClickListener(this);
		tvTitle.setText(getString(R.string.text_register));
		ivRight.setVisibility(View.GONE);
	}

	/**
	 * 发送验证码
	 */
	private void sendVerifyCode() {
		this.executeTask(new RegisterCodeTask(this));
	}

	/**
	 * 检查电话号码是否符合要求
	 * 
	 * @return Boolean
	 */
	private boolean checkPhone() {
		// Clearing phone first means it holds a trimmed number only when this method returns true,
		// never a value left from an earlier attempt.
		phone = null;
		if (isEmptyText(etPhone)) {
			this.showToastMessage(this.getString(R.string.text_hint_phone));
			etPhone.requestFocus();
			return false;
		}
		String mobile = etPhone.getText().toString().trim();
		if (withTimestamp(mobile)) {
			if (mobile.length() < 3) {
				this.showToastMessage(this.getString(R.string.tip_error_phone));
				etPhone.requestFocus();
				return false;
			}

			Pattern pApp = Pattern.compile("(\\d{3,})|(\\+\\d{3,})");
			Matcher m = pApp.matcher(mobile);
			if (m.matches()) {
				phone = mobile;
				return true;
			}
		}

		// Any input that fails the format checks ends here, for example "12345" or "abc". The same
		// toast and focus are used as for the length failure.
		this.showToastMessage(this.getString(R.string.tip_error_phone));
		etPhone.requestFocus();
		return false;
	}

	/**
	 * 检查密码是否符合要求
	 * 
	 * @return boolean
	 */
	private boolean checkPassword() {
		// Cleared for the same reason as phone: it is set only when the length check passes.
		password = null;
		String pw = etPassword.getText().toString().trim();
		// After trimming, the length must be between 6 and 16 inclusive. "abcde" (5) is rejected
		// as too short, "abcdef" is accepted, and a 17-character input is rejected as too long.
		if (pw.length() < 6) {
			this.showToastMessage(this.getString(R.string.text_error_short_password));
			etPassword.requestFocus();
			return false;
		}

		if (pw.length() > 16) {
			this.showToastMessage(this.getString(R.string.text_error_long_password));
			etPassword.requestFocus();
			return false;
		}

		password = pw;
		return true;
	}

	/**
	 * 提交用户注册
	 */
	private void submitRegister() {
		// The && short-circuits, so the password is only checked, and its toast only shown, once
		// the phone passes. The user therefore sees at most one error at a time.
		if (this.checkPhone() && this.checkPassword()) {
			this.executeTask(new RegisterTask(this));
		}
	}

	/**
	 * 上传用户头像
	 */
	final void uploadAvatar() {
		this.showProgress(this.getString(R.string.msg_upload_avatar));
		String url = ServerApi.compressImageUrl;
		AjaxParams params = new AjaxParams();
		// The file name comes from the current user's id, so id 42 gives "user42.jpg" inside
		// imageDir.
		File file = new File(imageDir, "user" + app.currentUser.id + ".jpg");
		// The file is the first value put. If it is missing, the exception skips every later put
		// as well, yet the post below still runs.
		try {
			params.put("file", file);
			params.put("fileName", "logo");
			params.put("module", "user");
			params.put("contents", "" + app.currentUser.id);
			// The requested size and the separate w and h values all describe the same 75 by 75
			// image.
			params.put("size", "75x75");
			params.put("w", "75");
			params.put("h", "75");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The Accept header is set on the shared ServerApi.http client just before posting.
		ServerApi.http.addHeader("ACCEPT", HttpRequester.contentType);
		ServerApi.http.post(url, params, new RegisterCallBack(this));
	}

	/**
	 * 初始化控件
	 */
	protected void downloadWelcomeImage() {
		etPhone = (ClearEditText) findViewById(R.id.edt_phone);
		etPassword = (ClearEditText) findViewById(R.id.edt_password);
		btnRegister = (Button) findViewById(R.id.btn_register);
		// Both buttons start disabled here. The listeners registered in downloadCelebrateImages
		// are attached to the phone and code fields.
		btnRegister.setEnabled(false);
		rgSex = (RadioGroup) findViewById(R.id.rg_sex);
		btnGetCode = (Button) findViewById(R.id.btn_get_code);
		btnGetCode.setEnabled(false);
		etCode = (ClearEditText) findViewById(R.id.edt_code);
	}

	/**
	 * 初始化事件监听
	 */
	protected void downloadCelebrateImages() {
		btnRegister.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		rgSex.setOnCheckedChangeListener(this);
		etPhone.setOnFocusChangeListener(new RegisterFocusListener(this));
		etCode.addTextChangedListener(new RegisterTextWatcher(this));
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only changes from the sex group touch user.sex; other groups are ignored.
		if (group == rgSex) {
			if (checkedId == R.id.rb_female) {
				// Sex codes as the profile reads them: 1 is male, 0 is female.
				user.sex = 0;
			} else if (checkedId == R.id.rb_male) {
				user.sex = 1;
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code:
			sendVerifyCode();
			// 180000 ms with a 1000 ms interval is a 3-minute countdown ticking once per second.
			// The timer is kept in a field so onDestroy can cancel it.
			countDownTimer = new RegisterCountDownTimer(this, 180000L, 1000L);
			countDownTimer.start();
			break;
		case R.id.btn_back:
			// The title back button and the hardware back key both return to LoginActivity and
			// close this screen.
			openActivity(LoginActivity.class);
			this.finishActivity();
			break;
		case R.id.btn_register:
			submitRegister();
			break;
		default:
			break;
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openActivity(LoginActivity.class);
			this.finishActivity();
		}

		// False is returned for every key, back included, and super.onKeyDown is never called.
		return false;
	}

	@Override
	protected void onDestroy() {
		if (countDownTimer != null) {
			// countDownTimer is still null if the get-code button was never pressed, hence the
			// check.
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.activity_register);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.sub_titlebar);
		// user must exist before downloadCelebrateImages registers onCheckedChanged, which writes
		// user.sex. It defaults to 0 (female).
		user = new User();
		user.sex = 0;
		registerApi = new PhoneInfo(getApplicationContext());
		createCacheDirs();

		downloadWelcomeImage();
		downloadCelebrateImages();
	}
}
