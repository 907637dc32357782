/*
 * When run, starts the application's push service client on whatever thread executes it.
 */
package com.alravia.ezoutdoor;

class PushStartRunnable implements Runnable {
	final BaseApplication application;
	PushStartRunnable(BaseApplication application) {
		this.application = application;
	}

	public void run() {
		application.serviceClient.start();
	}
}
