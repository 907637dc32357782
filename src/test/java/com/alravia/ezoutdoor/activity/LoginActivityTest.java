package com.alravia.ezoutdoor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alravia.ezoutdoor.AppHost;
import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 123 (remember me): the login screen keeps the account and password in the app's ACache for the next visit. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		AppHost.startServer();
	}

	@Before
	public void host() throws Exception {
		AppHost.attach(RuntimeEnvironment.getApplication());
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	@Test
	public void aRememberedLoginIsFilledInNextTime() throws Exception {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		String phone = ChatActivityTest.signUp().loginId;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.accountInput)).setText(phone);
		((TextView) login.findViewById(R.id.passwordInput)).setText("secret1");
		((CheckBox) login.findViewById(R.id.rememberCheckBox)).setChecked(true);
		login.findViewById(R.id.loginButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AppHost.next(login, MainActivity.class);

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(phone, ((TextView) again.findViewById(R.id.accountInput)).getText().toString());
		assertEquals("secret1", ((TextView) again.findViewById(R.id.passwordInput)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.rememberCheckBox)).isChecked());
		assertEquals("true", app.cache.getAsString("isRememberUsername"));
		// The choice is also held in a static field: unticked again for the tests that follow.
		((CheckBox) again.findViewById(R.id.rememberCheckBox)).setChecked(false);
		again.saveRememberState();
	}
}
