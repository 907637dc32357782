package com.alravia.ezoutdoor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.alravia.ezoutdoor.AppHost;
import com.alravia.ezoutdoor.AppTest;
import com.alravia.ezoutdoor.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 123 (remember me): the login screen keeps the account and password in the app's ACache for the next visit. */
public class LoginActivityTest extends AppTest {

	@Test
	public void aRememberedLoginIsFilledInNextTime() throws Exception {
		String phone = ChatActivityTest.signUp().loginId;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.accountInput, phone);
		type(login, R.id.passwordInput, "secret1");
		((CheckBox) login.findViewById(R.id.rememberCheckBox)).setChecked(true);
		click(login, R.id.loginButton);
		AppHost.next(login, MainActivity.class);

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(phone, ((TextView) again.findViewById(R.id.accountInput)).getText().toString());
		assertEquals("secret1", ((TextView) again.findViewById(R.id.passwordInput)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.rememberCheckBox)).isChecked());
		assertEquals("true", app().cache.getAsString("isRememberUsername"));
		// The choice is also held in a static field: unticked again for the tests that follow.
		((CheckBox) again.findViewById(R.id.rememberCheckBox)).setChecked(false);
		again.saveRememberState();
	}
}
