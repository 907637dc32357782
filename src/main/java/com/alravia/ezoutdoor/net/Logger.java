package com.alravia.ezoutdoor.net;

import android.util.Log;

public class Logger {
	private final String prefix;
	private int level;

	public Logger(Class<?> clazz) {
		prefix = "[" + clazz.getSimpleName() + "] ";
		// No shown code changes level, so the 1 >= level check always passes and every message is
		// logged.
		level = -1;
	}

	private static int callerLine() {
		// Index 5 counts down from the platform stack walk through callerLine, debugError and
		// debug. Adding or removing a wrapper method shifts which caller line is reported.
		return Thread.currentThread().getStackTrace()[5].getLineNumber();
	}

	public static Logger forClass(Class<?> clazz) {
		return new Logger(clazz);
	}

	public void debug(String str) {
		debugError(str, null);
	}

	public void debugError(String str, Throwable error) {
		if (1 >= level) {
			if (str != null) {
				Log.d(prefix, prefix + " Line: " + callerLine() + " : " + str);
			}
			if (error != null) {
				Log.d(prefix, prefix + " Line: " + callerLine() + " : "
						+ error.toString());
			}
		}
	}
}
