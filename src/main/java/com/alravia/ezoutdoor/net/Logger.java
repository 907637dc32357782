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
		// Skips the platform stack walk and every Logger frame, so the first frame after them is
		// the caller whether it went through debug or called debugError directly.
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		boolean inLogger = false;
		for (StackTraceElement element : trace) {
			boolean isLogger = Logger.class.getName().equals(element.getClassName());
			if (inLogger && !isLogger) {
				return element.getLineNumber();
			}
			inLogger |= isLogger;
		}
		return -1;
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
