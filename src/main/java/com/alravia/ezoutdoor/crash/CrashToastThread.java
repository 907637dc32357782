/*
 * Shows the crash toast from its own thread: Looper.prepare gives it the message queue Toast
 * needs, and Looper.loop keeps it alive while the crashing thread sleeps.
 */
package com.alravia.ezoutdoor.crash;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread {
	final CrashHandler crashHandler;

	CrashToastThread(final CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(crashHandler.context, "很抱歉,程序出现未知异常,即将退出.",
				Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
