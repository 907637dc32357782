/*
 * Drives the login screen. The account and password fields are checked locally, and LoginTask runs
 * only when both pass. The screen also sends a WeChat authorization request, links to registration
 * and password recovery, and keeps a remember checkbox whose state is stored in app.cache. A
 * "token" extra makes onCreate start an AccountServerTask right away. onLoginSuccess opens
 * MainActivity and any activities the application has queued, then finishes this screen.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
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
import com.alravia.ezoutdoor.account.PhoneInfo;
import com.alravia.ezoutdoor.view.CircleImageView;
import com.alravia.ezoutdoor.view.ClearEditText;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.tencent.mm.sdk.openapi.SendAuth;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity implements OnClickListener {

  static final String TAG = LoginActivity.class.getName();
  /**
   * Static, so it outlives this instance and is shared by every LoginActivity.
   * downloadCelebrateImages overwrites it from the cache unless the cached text is absent or
   * "false"; in those two cases it keeps its current value.
   */
  private static boolean rememberUsername = false;

  private CircleImageView avatarView;

  private ClearEditText accountInput;
  private ClearEditText passwordInput;

  private CheckBox rememberCheckBox;

  private Button loginButton;
  private HandyTextView forgetPasswordText;
  private HandyTextView registerText;

  String account;
  String password;

  private PhoneInfo phoneInfo;

  private ImageView wechatLogin;

  private Bundle extras;

  /**
   * Comes from the "close_on_keydown" extra. getBoolean yields false when that key is absent.
   */
  private boolean closeOnKeyDown;

  /**
   * Only reached when onCreate found a non-null "token" extra; the token is handed unchanged to
   * AccountServerTask.
   */
  private void handleTokenIntent(Intent intent) {
    Bundle extras = intent.getExtras();
    String token = (String) extras.get("token");
    executeTask(new AccountServerTask(this, token));
  }

  private boolean isPhoneNumber(String text) {
    // matches() requires the whole string to fit: either exactly 11 digits, or "+" followed by
    // three or more digits. For example, "13800138000" and "+861" match, while "12345" does not.
    Pattern pattern = Pattern.compile("(\\d{11})|(\\+\\d{3,})");
    Matcher matcher = pattern.matcher(text);
    return matcher.matches();
  }

  private boolean isValidUsername(String text) {
    // Accepts 1 to 25 non-whitespace characters. The caller trims the input first, so only inner
    // spaces can fail this test, as in "a b".
    Pattern pattern = Pattern.compile("\\S{1,25}");
    Matcher matcher = pattern.matcher(text);
    return matcher.matches();
  }

  /**
   * Resets account to null first, so a failed check never leaves an earlier value behind. Any
   * input that passes isPhoneNumber also matches the second pattern and returns true. Anything
   * else goes to the username rule: "hiker_01" is accepted, while a 26-character name gets the
   * invalid-phone-number toast.
   */
  private boolean validateAccount() {
    boolean valid = false;
    account = null;

    if (isEmptyText(accountInput)) {
      showToastMessage(getString(R.string.input_account));
      accountInput.requestFocus();
    } else {
      String newAccount = accountInput.getText().toString().trim();

      if (isPhoneNumber(newAccount)) {
        if (newAccount.length() < 3) {
          showToastMessage(getString(R.string.invalid_phone_number));
          accountInput.requestFocus();
          return valid;
        }

        Pattern pattern = Pattern.compile("(\\d{3,})|(\\+\\d{3,})");
        Matcher matcher = pattern.matcher(newAccount);
        if (matcher.matches()) {
          valid = true;
          account = newAccount;
          return valid;
        }
      }

      if (isValidUsername(newAccount)) {
        valid = true;
        account = newAccount;
      } else {
        showToastMessage(getString(R.string.invalid_phone_number));
        accountInput.requestFocus();
      }
    }

    return valid;
  }

  /**
   * The trimmed length must be between 6 and 16 inclusive. Five characters gives the too-short
   * toast and 17 gives the too-long toast. The trimmed text is what gets stored, so spaces at
   * either end are dropped.
   */
  private boolean validatePassword() {
    boolean valid = false;
    password = null;

    String text = passwordInput.getText().toString().trim();

    if (text.length() < 6) {
      showToastMessage(getString(R.string.passwor_too_short));
      passwordInput.requestFocus();
    } else if (text.length() > 16) {
      showToastMessage(getString(R.string.passwor_too_long));
      passwordInput.requestFocus();
    } else {
      valid = true;
      password = text;
    }

    return valid;
  }

  private void submitLogin() {
    // Because && short-circuits, the password is checked only after the account passes. At most
    // one toast therefore appears per tap.
    if (validateAccount() && validatePassword()) {
      executeTask(new LoginTask(this));
    }
  }

  /**
   * Package-visible so callers in this package can report a successful login. Queued entries open
   * after MainActivity, in the map's iteration order. Class values go through openActivity, Intent
   * values through startActivity, and any other value is skipped. The queue is cleared afterwards
   * so the entries are not opened again.
   */
  final void onLoginSuccess() {
    appManager.finishAll();
    app.startBackgroundTask();
    openActivity(MainActivity.class);
    app.refreshInBackground();

    Map<String, Object> extras = app.getPendingActivityExtras();
    if (extras != null) {

      for (Map.Entry<String, Object> entry : extras.entrySet()) {
        Object item = entry.getValue();
        if (item instanceof Class) {
          openActivity((Class) item);
        } else if (item instanceof Intent) {
          startActivity((Intent) item);
        }
      }

      app.clearPendingActivityExtras();
    }

    finishActivity();
  }

  protected void downloadWelcomeImage() {
    accountInput = (ClearEditText) findViewById(R.id.accountInput);
    passwordInput = (ClearEditText) findViewById(R.id.passwordInput);

    avatarView = (CircleImageView) findViewById(R.id.avatarView);
    loginButton = (Button) findViewById(R.id.loginButton);

    forgetPasswordText = (HandyTextView) findViewById(R.id.forgetPasswordText);
    registerText = (HandyTextView) findViewById(R.id.registerText);
    rememberCheckBox = (CheckBox) findViewById(R.id.rememberCheckBox);
    wechatLogin = (ImageView) findViewById(R.id.wechatLogin);

    loadUserAvatar(avatarView);

    // Used only when there is no current user. downloadCelebrateImages runs afterwards and sets
    // the account text again from the cache, replacing whatever is placed here.
    String phoneNumber = phoneInfo.getPhoneNumber();

    if (user == null) {
      accountInput.setText(phoneNumber);
      accountInput.requestFocus();
    } else {
      accountInput.setText(user.getLoginId());
      passwordInput.requestFocus();
    }
  }

  protected void downloadCelebrateImages() {

    String isRememberUsername = app.cache.getAsString("isRememberUsername");
    if (isRememberUsername != null && !isRememberUsername.equals("false")) {
      rememberUsername = Boolean.parseBoolean(isRememberUsername);
    }

    // When remembering is on, the stored password is restored into the field together with the
    // account name.
    if (rememberUsername) {
      String account_cache = app.cache.getAsString("remember_name");
      String password_cache = app.cache.getAsString("remember_password");
      accountInput.setText(account_cache);
      passwordInput.setText(password_cache);
      rememberCheckBox.setChecked(true);
    } else {
      accountInput.setText(app.cache.getAsString("remember_name"));
      rememberCheckBox.setChecked(false);
    }

    loginButton.setOnClickListener(this);
    forgetPasswordText.setOnClickListener(this);
    registerText.setOnClickListener(this);
    wechatLogin.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.loginButton:
      submitLogin();
      break;
    case R.id.forgetPasswordText:
      openActivity(ForgetPassword1Activity.class);
      break;
    case R.id.registerText:
    	openActivity(RegisterActivity.class);
    	// Unlike the forgot-password link, registration also finishes this screen.
    	finishActivity();
        break;
    case R.id.wechatLogin:
      // Both checks must pass before the request is sent. In a WeChat authorization request, the
      // state string is returned with the response so the receiver can match the two.
      if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login_auth";
        wxApi.sendReq(req);
      } else {
        showToast(R.string.wechat_not_installed);
      }
      break;
    default:
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.setContentView(R.layout.activity_login);

    // getExtras returns null when the intent carries no extras, and this check prevents reading
    // from it in that case.
    if (this.getIntent().getExtras() != null) {
      extras = this.getIntent().getExtras();
      String token = extras.getString("token");
      if (token != null) {
        handleTokenIntent(getIntent());
      }

      this.closeOnKeyDown = extras.getBoolean("close_on_keydown");
    }

    phoneInfo = new PhoneInfo(this.getApplicationContext());
    downloadWelcomeImage();
    downloadCelebrateImages();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result;

    // With closeOnKeyDown set, back first removes this class's queued entry, keyed by TAG, and
    // then finishes. Every other key, or back without the flag, falls through to the default
    // handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && closeOnKeyDown) {
      app.removePendingActivityExtra(TAG);
      finishActivity();
      return false;
    }

    result = super.onKeyDown(keyCode, event);

    return result;
  }

  /**
   * Name and password are written only while the box is checked. Unchecking stores just the
   * "false" flag and leaves any earlier name and password in the cache.
   */
  public void saveRememberState() {
    if (rememberCheckBox.isChecked()) {
      rememberUsername = true;
      app.cache.put("remember_name", accountInput.getText().toString());
      app.cache.put("remember_password", passwordInput.getText().toString());
    } else {
      rememberUsername = false;
    }
    app.cache.put("isRememberUsername", String.valueOf(rememberUsername));
  }
}
