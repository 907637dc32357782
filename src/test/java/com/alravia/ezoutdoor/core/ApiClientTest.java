package com.alravia.ezoutdoor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.alravia.ezoutdoor.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import replacement.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

	private ReplacementServer server;
	private BaseApplication app;
	private final String hostUrl = ServerApi.baseUrl;

	@Before
	public void startServer() throws Exception {
		server = ReplacementServer.start(0, 0);
		ServerApi.baseUrl = server.baseUrl();
		app = (BaseApplication) RuntimeEnvironment.getApplication();
		// The singleton keeps the application it was made with; this test runs in a new one.
		ApiClient.instance3 = null;
	}

	@After
	public void stopServer() {
		server.stop();
		// The later tests use the host's server.
		ServerApi.baseUrl = hostUrl;
	}

	@Test
	public void loginKeepsTheUserTheServerAnswers() throws Exception {
		ApiClient.getInstance().login("organiser", "organiser");

		assertEquals(Integer.valueOf(1), app.currentUser.id);
		assertEquals("organiser", app.currentUser.loginId);
		assertEquals("organiser", app.currentUser.password);
		assertEquals(false, app.currentUser.token == null || app.currentUser.token.isEmpty());
	}

	@Test
	public void aRefusedLoginThrowsTheServersMessage() throws Exception {
		try {
			ApiClient.getInstance().login("organiser", "guess");
			fail("login should fail");
		} catch (ApiException e) {
			assertEquals("Wrong login name or password", e.getMessage());
		}
		assertNull(app.currentUser.token);
	}
}
