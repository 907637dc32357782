/*
 * Drives the account screens end to end against the server started through AppHost. Each test
 * starts the app, clicks and types through the real activities and, via AppHost.next, launches
 * every screen the app starts the way Android would. The SMS codes are read from the server log
 * through AppHost.smsCode. Results are checked on the screens, in toasts, and in
 * app().currentUser, whose id is 0 whenever nobody is logged in.
 */
package com.alravia.ezoutdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.alravia.ezoutdoor.activity.ForgetPassword1Activity;
import com.alravia.ezoutdoor.activity.ForgetPassword2Activity;
import com.alravia.ezoutdoor.activity.ForgetPassword3Activity;
import com.alravia.ezoutdoor.activity.LoginActivity;
import com.alravia.ezoutdoor.activity.MainActivity;
import com.alravia.ezoutdoor.activity.RegisterActivity;
import com.alravia.ezoutdoor.activity.UserActivity;
import com.alravia.ezoutdoor.activity.WelcomeActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-7 and 11: start, register, log in, WeChat, forgotten password, log out. */
public class AccountTest extends AppTest {

	/**
	 * Every id passed must name a TextView or subclass, or the cast fails.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The login screen as the logged-out user reaches it: mine tab, login button. */
	private static LoginActivity openLogin(MainActivity main) {
		// While logged out the mine tab's logout button carries the login label, so clicking it
		// opens the login screen.
		click(main, R.id.main_tab_mine);
		click(main, R.id.button_logout);
		return AppHost.next(main, LoginActivity.class);
	}

	@Test
	public void startsLoggedOutWithTheLoginEntry() {
		MainActivity main = startApp();
		// Id 0 is how the app's current user looks while nobody is logged in.
		assertEquals(0, app().currentUser.id.intValue());
		click(main, R.id.main_tab_mine);
		assertEquals(str(R.string.login_button_login), text(main, R.id.button_logout));
	}

	@Test
	public void startsLoggedInFromTheCachedUser() throws Exception {
		String phone = newPhone();
		MainActivity main = startLoggedIn(phone, "secret1");
		assertEquals(phone, app().currentUser.loginId);
		click(main, R.id.main_tab_mine);
		assertEquals(phone, text(main, R.id.user_account));
		// The welcome screen reports the app as connected (mobile status 1).
		int id = app().currentUser.id;
		String token = app().currentUser.token;
		// waitUntil gives up silently after 20 s, so the assertion below is what fails the test
		// when the status never reaches 1.
		AppHost.waitUntil(() -> mobileStatus(id, token) == 1);
		assertEquals(1, mobileStatus(id, token));
		// The next start opens one main screen, so Back leaves the app rather than showing another.
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Three seconds of looper time let the welcome screen's delayed start of the main screen
		// run.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		// A second started activity here would mean the main screen had been opened twice.
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	private static RegisterActivity openRegister() {
		LoginActivity login = openLogin(startApp());
		click(login, R.id.registerText);
		return AppHost.next(login, RegisterActivity.class);
	}

	/** Types a new phone number and leaves its field, as a user moving on to the code does. */
	private static String enterPhone(RegisterActivity register) {
		String phone = newPhone();
		type(register, R.id.edt_phone, phone);
		// Focusing the phone field and then the code field makes the phone field lose focus, which
		// is when the number is checked.
		register.findViewById(R.id.edt_phone).requestFocus();
		register.findViewById(R.id.edt_code).requestFocus();
		return phone;
	}

	@Test
	public void registersWithTheSmsCodeTheServerSent() {
		RegisterActivity register = openRegister();
		String phone = enterPhone(register);
		// Leaving the phone field with a valid number enables the code button, a 6-digit code the register one.
		assertTrue(register.findViewById(R.id.btn_get_code).isEnabled());
		click(register, R.id.btn_get_code);
		// smsCode blocks until the server has logged a code for this phone.
		type(register, R.id.edt_code, AppHost.smsCode(phone));
		assertTrue(register.findViewById(R.id.btn_register).isEnabled());
		type(register, R.id.edt_password, "secret1");
		click(register, R.id.rb_male);
		click(register, R.id.btn_register);
		assertEquals(str(R.string.login_success), toast());
		MainActivity main = AppHost.next(register, MainActivity.class);
		assertEquals(phone, app().currentUser.loginId);
		assertTrue(app().currentUser.id > 0);
		// The sex chosen here is the one the profile shows.
		click(main, R.id.main_tab_mine);
		click(main, R.id.user_profile);
		// The label shown must match the rb_male choice made at registration.
		assertEquals("男", text(AppHost.next(main, UserActivity.class), R.id.sexView));
	}

	@Test
	public void registerRefusesAWrongCode() {
		RegisterActivity register = openRegister();
		String phone = enterPhone(register);
		click(register, R.id.btn_get_code);
		// Picks a code that surely differs from the real one: 111111 when the server happened to
		// send 000000.
		String wrong = AppHost.smsCode(phone).equals("000000") ? "111111" : "000000";
		type(register, R.id.edt_code, wrong);
		type(register, R.id.edt_password, "secret1");
		click(register, R.id.btn_register);
		assertTrue(toast().startsWith(str(R.string.register_fail)));
	}

	@Test
	public void registerKeepsTheCodeButtonOffForAMalformedPhone() {
		RegisterActivity register = openRegister();
		type(register, R.id.edt_phone, "12345");
		register.findViewById(R.id.edt_phone).requestFocus();
		// Clears the toasts first so that the toast read below can only come from leaving the
		// phone field.
		ShadowToast.reset();
		register.findViewById(R.id.edt_code).requestFocus();
		assertEquals(str(R.string.tips_phoneformat_error), toast());
		assertFalse(register.findViewById(R.id.btn_get_code).isEnabled());
	}

	@Test
	public void logsInWithPhoneAndPassword() throws Exception {
		String phone = newPhone();
		register(phone, "secret1");
		LoginActivity login = openLogin(startApp());
		type(login, R.id.accountInput, phone);
		type(login, R.id.passwordInput, "secret1");
		click(login, R.id.loginButton);
		MainActivity main = AppHost.next(login, MainActivity.class);
		assertEquals(phone, app().currentUser.loginId);
		click(main, R.id.main_tab_mine);
		assertEquals(phone, text(main, R.id.user_account));
	}

	@Test
	public void loginGateLeadsToTheProfileAfterTheLogin() throws Exception {
		String phone = newPhone();
		register(phone, "secret1");
		MainActivity main = startApp();
		click(main, R.id.main_tab_mine);
		click(main, R.id.user_avatar_view);
		UserActivity gated = AppHost.next(main, UserActivity.class);
		// The gated profile screen sends the logged-out user to login and finishes itself.
		LoginActivity login = AppHost.next(gated, LoginActivity.class);
		assertTrue(gated.isFinishing());
		type(login, R.id.accountInput, phone);
		type(login, R.id.passwordInput, "secret1");
		click(login, R.id.loginButton);
		AppHost.next(login, MainActivity.class);
		// After login the main screen is started first and then the profile the gate was guarding,
		// both from the login activity.
		UserActivity profile = AppHost.next(login, UserActivity.class);
		assertEquals(phone, ((TextView) profile.findViewById(R.id.mobileView)).getText().toString());
	}

	@Test
	public void loginRefusesAWrongPasswordAndAnEmptyAccount() throws Exception {
		String phone = newPhone();
		register(phone, "secret1");
		LoginActivity login = openLogin(startApp());
		type(login, R.id.accountInput, phone);
		type(login, R.id.passwordInput, "secret2");
		click(login, R.id.loginButton);
		assertTrue(toast().startsWith(str(R.string.login_failed)));
		// An empty account is refused with the input_account toast, and the id of 0 asserted below
		// shows the failed attempts logged nobody in.
		type(login, R.id.accountInput, "");
		click(login, R.id.loginButton);
		assertEquals(str(R.string.input_account), toast());
		assertEquals(0, app().currentUser.id.intValue());
	}

	@Test
	public void weChatLoginSaysWeChatIsNotInstalled() {
		LoginActivity login = openLogin(startApp());
		click(login, R.id.wechatLogin);
		assertEquals(str(R.string.wechat_not_installed), toast());
	}

	@Test
	public void resetsAForgottenPasswordInThreeSteps() throws Exception {
		String phone = newPhone();
		register(phone, "secret1");
		LoginActivity login = openLogin(startApp());
		click(login, R.id.forgetPasswordText);
		ForgetPassword1Activity step1 = AppHost.next(login, ForgetPassword1Activity.class);
		type(step1, R.id.et_forget_account, phone);
		assertTrue(step1.findViewById(R.id.bn_forget_1_next).isEnabled());
		click(step1, R.id.bn_forget_1_next);
		ForgetPassword2Activity step2 = AppHost.next(step1, ForgetPassword2Activity.class);
		String first = AppHost.smsCode(phone);
		// Job 7: the code can be sent again once the 180 s countdown is over.
		ShadowLooper.idleMainLooper(181, TimeUnit.SECONDS);
		assertTrue(step2.findViewById(R.id.bn_forget_code).isEnabled());
		click(step2, R.id.bn_forget_code);
		// smsCode returns the last code logged, so this waits for the resent code to replace the
		// first one.
		AppHost.waitUntil(() -> !first.equals(AppHost.smsCode(phone)));
		type(step2, R.id.et_forget_code, AppHost.smsCode(phone));
		click(step2, R.id.bn_forget_2_next);
		ForgetPassword3Activity step3 = AppHost.next(step2, ForgetPassword3Activity.class);
		type(step3, R.id.et_new_password, "secret9");
		type(step3, R.id.et_cornew_password, "secret9");
		assertTrue(step3.findViewById(R.id.bn_forget_3_submit).isEnabled());
		click(step3, R.id.bn_forget_3_submit);
		assertEquals(str(R.string.ac_forgetpassword3_message), toast());
		// Only step 3 finishes; the original login screen is still open and is reused below.
		assertTrue(step3.isFinishing());
		// The new password logs in.
		type(login, R.id.accountInput, phone);
		type(login, R.id.passwordInput, "secret9");
		click(login, R.id.loginButton);
		AppHost.next(login, MainActivity.class);
		assertEquals(phone, app().currentUser.loginId);
	}

	@Test
	public void forgottenPasswordRefusesAWrongCode() throws Exception {
		String phone = newPhone();
		register(phone, "secret1");
		LoginActivity login = openLogin(startApp());
		click(login, R.id.forgetPasswordText);
		ForgetPassword1Activity step1 = AppHost.next(login, ForgetPassword1Activity.class);
		type(step1, R.id.et_forget_account, phone);
		click(step1, R.id.bn_forget_1_next);
		ForgetPassword2Activity step2 = AppHost.next(step1, ForgetPassword2Activity.class);
		String wrong = AppHost.smsCode(phone).equals("000000") ? "111111" : "000000";
		type(step2, R.id.et_forget_code, wrong);
		click(step2, R.id.bn_forget_2_next);
		assertTrue(toast().length() > 0);
		// A refused code leaves the user on step 2 with no next screen started.
		assertTrue(shadowOf(step2).getNextStartedActivity() == null);
	}

	@Test
	public void logsOutAndOpensTheLoginScreen() throws Exception {
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		click(main, R.id.main_tab_mine);
		click(main, R.id.button_logout);
		// Logging out asks for confirmation first, and nothing happens until the positive button
		// is pressed.
		assertTrue(dialogShown(str(R.string.tips_title)));
		clickDialog(R.id.btnPositive);
		AppHost.next(main, LoginActivity.class);
		assertTrue(main.isFinishing());
		assertEquals(0, app().currentUser.id.intValue());
		// The next start finds no session either.
		startApp();
		assertEquals(0, app().currentUser.id.intValue());
	}
}
