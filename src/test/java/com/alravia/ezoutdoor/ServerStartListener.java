package com.alravia.ezoutdoor;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the replacement server before the first test of the JVM (surefire's "listener" property),
 * so the app's server settings point at it before any test makes the app's classes read them.
 */
public class ServerStartListener extends RunListener {
	@Override
	public void testRunStarted(Description description) throws Exception {
		AppHost.startServer();
	}
}
