/*
 * Settings menu whose entries open the offline map, feedback and contact screens. A logout entry
 * calls setUseActivityContext(true). The login button's tag records whether a user is logged in;
 * downloadWelcomeImage computes it once and onClick reads it. The window has no title feature, so
 * the title views come from activity_normal_setting itself.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.view.HandyTextView;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements OnClickListener {
	/** log标志 */
	private static final String TAG = SettingActivity.class.getName();
	/** 顶部左侧按钮 */
	private HandyTextView btnBack;
	/** 标题 */
	private HandyTextView tvTitle;
	/** 离线地图 */
	private HandyTextView itemOfflineMap;
	/** 意见反馈 */
	private HandyTextView itemFeedback;
	/** 联系我们 */
	private HandyTextView itemContact;
	/** 登录按钮 */
	private HandyTextView btnLogin;
	/** 退出登录 */
	private HandyTextView itemLogout;
	
	/**
	 * 初始化标题栏
	 */
	private void createCacheDirs() {
		btnBack = (HandyTextView) findViewById(R.id.btn_back);
		tvTitle = (HandyTextView) findViewById(R.id.tv_title);

		btnBack.setOnClickListener(this);
		tvTitle.setText(R.string.text_more_settings);
	}

	/**
	 * 初始化控件
	 */
	protected void downloadWelcomeImage() {
		itemOfflineMap = (HandyTextView) findViewById(R.id.tv_item_offline_map);
		itemFeedback = (HandyTextView) findViewById(R.id.tv_item_feedback);
		itemContact = (HandyTextView) findViewById(R.id.tv_item_contact);
		itemLogout = (HandyTextView) findViewById(R.id.tv_title_logout);
		btnLogin = (HandyTextView) findViewById(R.id.btn_login);
		// The tag starts as true, meaning logged in, and is flipped to false below when there is
		// no usable user.
		btnLogin.setTag(true);
		// A user with a null or 0 id counts as not logged in, the same as having no user.
		if (app.currentUser == null || app.currentUser.id == null || app.currentUser.id == 0) {
			// The login text is set only for a logged-out user; otherwise the button keeps the
			// text from the layout.
			btnLogin.setText(R.string.text_login);
			btnLogin.setTag(false);
		}
		itemFeedback.setOnClickListener(this);
		itemContact.setOnClickListener(this);
		itemLogout.setOnClickListener(this);
		itemOfflineMap.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
	}

	/**
	 * 初始化事件监听
	 */
	protected void downloadCelebrateImages() {
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_item_offline_map:
			this.openActivity(OfflineMapActivity.class);
			break;
		case R.id.btn_back:
			this.finishActivity();
			break;
		case R.id.tv_item_feedback:
			this.openActivity(AddFeedbackActivity.class);
			break;
		case R.id.tv_title_logout:
			// Logout calls only this BaseActivity method and does not close the screen here.
			this.setUseActivityContext(true);
			break;
		case R.id.tv_item_contact:
			this.openActivity(HTML5ContactActivity.class);
			break;
		case R.id.btn_login:
			// The tag is false when no user is logged in.
			if (!(Boolean) btnLogin.getTag()) {
				// When the tag is true the click does nothing.
				this.openActivity(LoginActivity.class);
			}
			break;
		default:
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_normal_setting);

		createCacheDirs();
		downloadWelcomeImage();
		downloadCelebrateImages();
	}
	
	public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
	
	public void onStop() {
		super.onStop();
	}
}
