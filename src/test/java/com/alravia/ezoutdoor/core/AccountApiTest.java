/*
 * Calls the account endpoints through ServerCallTest's api(), each test with a new user made by
 * newUser. It covers registering, changing the password, updating the profile, and the expired
 * session. In that last case the server refuses a token that a later login replaced, the call
 * throws an ApiException with the session-expired code, and the login screen is started.
 */
package com.alravia.ezoutdoor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alravia.ezoutdoor.activity.LoginActivity;
import com.alravia.ezoutdoor.model.User;

import org.junit.Test;

/** Issue 6, accounts: register, password change, profile, and the expired session. */
public class AccountApiTest extends ServerCallTest {

	@Test
	public void registersWithTheSmsCodeTheServerSentAndIsLoggedIn() throws Exception {
		User user = newUser("secret1");
		assertTrue(user.id > 0);
		assertTrue(user.token.length() > 0);
		// A new account's login id is the mobile number it registered with.
		assertEquals(user.mobile, user.loginId);
		// The new session is good for the calls that need one: the user reads themself.
		assertEquals(user.id, api().fetchUser(user.id, user.id, user.token).id);
	}

	@Test
	public void afterAPasswordChangeTheOldPasswordIsRefused() throws Exception {
		User user = newUser("secret1");
		user.password = "secret2";
		// The password change goes through updateUser with true; the profile update below passes
		// false.
		api().updateUser(user, true);
		try {
			api().login(user.loginId, "secret1");
			fail("the old password logged in");
		} catch (ApiException e) {
			assertEquals("Wrong login name or password", e.getMessage());
		}
		// A login with the new password succeeds and puts the same user id into app().currentUser.
		api().login(user.loginId, "secret2");
		assertEquals(user.id, app().currentUser.id);
	}

	@Test
	public void updatesTheProfile() throws Exception {
		User user = newUser("secret1");
		user.nick = "Nomad";
		user.describe = "Out and about";
		user.sex = 0;
		user.height = 172;
		api().updateUser(user, false);
		User read = api().fetchUser(user.id, user.id, user.token);
		assertEquals("Nomad", read.nick);
		assertEquals("Out and about", read.describe);
		// sex is a boxed number, so it is unboxed before it is compared with 0.
		assertEquals(0, read.sex.intValue());
	}

	@Test
	public void aStaleTokenIsAnExpiredSessionThatOpensTheLogin() throws Exception {
		User user = newUser("secret1");
		String stale = user.token;
		api().login(user.loginId, "secret1");
		// The login elsewhere gave a new token; the app still holds the old one.
		app().currentUser.token = stale;
		// Clearing the recorded starts makes the next read return only the activity that the
		// failing call starts.
		shadowOf(app()).clearNextStartedActivities();
		try {
			api().updateUser(app().currentUser, false);
			fail("a stale token was accepted");
		} catch (ApiException e) {
			assertTrue(e.getMessage().contains("会话过期"));
			assertEquals("ERR_CODE_01001", e.getErrorCode());
		}
		Intent login = shadowOf(app()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
	}
}
