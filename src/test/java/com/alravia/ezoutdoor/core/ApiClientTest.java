/*
 * Runs ApiClient's login against the loopback server, which starts once for the class. Before each
 * test the Robolectric application is attached to AppHost. A login that succeeds copies the id,
 * login id, password and token into app.currentUser. A refused login throws with the server's
 * message and leaves the token null.
 */
package com.alravia.ezoutdoor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alravia.ezoutdoor.AppHost;
import com.alravia.ezoutdoor.BaseApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ApiClient against the replacement server on loopback: one login and one refused login. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

	private BaseApplication app;

	@BeforeClass
	public static void server() throws Exception {
		AppHost.startServer();
	}

	@Before
	public void host() throws Exception {
		app = (BaseApplication) RuntimeEnvironment.getApplication();
		AppHost.attach(app);
	}

	@Test
	public void loginKeepsTheUserTheServerAnswers() throws Exception {
		// The seed's organiser account has id 1 on the server.
		ApiClient.getInstance().login("organiser", "organiser");

		assertEquals(Integer.valueOf(1), app.currentUser.id);
		assertEquals("organiser", app.currentUser.loginId);
		assertEquals("organiser", app.currentUser.password);
		assertTrue(app.currentUser.token != null && !app.currentUser.token.isEmpty());
	}

	@Test
	public void aRefusedLoginThrowsTheServersMessage() throws Exception {
		try {
			ApiClient.getInstance().login("organiser", "guess");
			fail("login should fail");
		} catch (ApiException e) {
			assertEquals("Wrong login name or password", e.getMessage());
		}
		// A refused login must not leave a token behind; the application starts each test with
		// none.
		assertNull(app.currentUser.token);
	}
}
