/*
 * Replaces the process-wide uncaught exception handler so a crash is logged, announced with a
 * toast, written to a file and followed by a restart. install must run first, since it stores the
 * context and log directory that the crash path uses. On a crash, handleException logs and writes
 * the file; when it reports the throwable handled, the thread waits two seconds, schedules
 * WelcomeActivity through AlarmManager, closes the app's activities and exits. Only a null
 * throwable with a previous handler present is passed on to that handler.
 */
package com.alravia.ezoutdoor.crash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alravia.ezoutdoor.account.AppManager;
import com.alravia.ezoutdoor.activity.WelcomeActivity;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	Context context;
	private File logDir;
	private CrashCallback callback;
	
	private static final CrashHandler instance = new CrashHandler();
	/**
	 * Captured when the class first loads, before install replaces it, so it holds the handler
	 * that was in place earlier.
	 */
	private static final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static CrashHandler getInstance() {
		return instance;
	}

	private boolean handleException(final Throwable thr) {
		boolean handled = false;
		
		if (thr != null) {
			Log.e("CrashHandler", thr.getMessage(), thr);
			CrashToastThread crashToastThread = new CrashToastThread(this);
			crashToastThread.start();
			
			CrashLogger.writeLog(logDir, "CrashHandler", thr.getMessage(), thr);
			handled = true;
		}
		
		return handled;
	}

	public void install(Context context, final File logDir,
			final CrashCallback callback) {
		this.context = context;
		this.logDir = logDir;
		this.callback = callback;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thr, Throwable ex) {
		
        // A non-null throwable always counts as handled, so the previous handler is used only for
        // a null one; with no previous handler even a null one takes the restart path.
        if (!handleException(ex) && defaultHandler != null) {
        	defaultHandler.uncaughtException(thr, ex);
        } else {
        	try {
				// The pause gives the toast thread time to show its message before the process
				// exits.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
        	
        	Intent intent = new Intent(context, WelcomeActivity.class); 
			PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			
			AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// The alarm is set for the current time, so the pending intent fires right away and
			// starts WelcomeActivity again after System.exit ends this process.
			mgr.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent);
			
			AppManager.getInstance().exitApp();
		    System.exit(0);
        }
	}
}
