/*
 * When run, registers the current user's id as a string with the push service client under the
 * app's package name, so currentUser.id must be non-null.
 */
package com.alravia.ezoutdoor;

class PushRegisterRunnable implements Runnable {
	final BaseApplication application;
	PushRegisterRunnable(BaseApplication application) {
		this.application = application;
	}

	public void run() {
		application.serviceClient.register(application.currentUser.id.toString(), "com.alravia.ezoutdoor");
	}
}
