package com.alravia.ezoutdoor;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the replacement server and sets the app's server settings before the first test, whatever
 * test comes first: the app classes keep the settings they read when they first load, and every
 * Robolectric test loads ServerApi (the manifest's receivers hold it).
 */
public class ServerStartListener extends RunListener {
	@Override
	public void testRunStarted(Description description) throws Exception {
		AppHost.startServer();
	}
}
