/*
 * Appends crash reports to timestamped text files in a given directory, writing a header of time,
 * tag and message, then the stack trace. writeLog is synchronized on the class and locks the
 * directory, so concurrent crashes write one at a time.
 */
package com.alravia.ezoutdoor.crash;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CrashLogger {
	
	/**
	 * SimpleDateFormat is not thread-safe; it is shared only through the synchronized writeLog.
	 */
	private static final SimpleDateFormat timestampFormat = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

	/**
	 * A null argument is skipped and an IOException from close is ignored, so the finally block
	 * can close all three writers in turn.
	 */
	public static void closeQuietly(final Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (final IOException e) {
			// ignore
		}
	}

	public static synchronized void writeLog(File logDir, final String tagName, final String message, final Throwable throwable) {
		if (!logDir.exists())
			logDir.mkdirs();
		
		final String timestamp = timestampFormat.format(Calendar.getInstance().getTime());

		FileWriter fWriter = null;
		BufferedWriter bWriter = null;
		PrintWriter pWriter = null;
		
		synchronized (logDir) {
			try {
				// Names have one-second resolution, e.g. crash-2000-01-01-12-00-00.txt, so two
				// crashes in the same second go to one file.
				String fileName = "crash" + "-" + timestamp + ".txt";
				File file = new File(logDir.getAbsolutePath() + File.separator + fileName);

				if (!file.exists()) 
					file.createNewFile();
				
				fWriter = new FileWriter(file, true);

				bWriter = new BufferedWriter(fWriter);
				// Both writers wrap the same FileWriter; the header is flushed before the trace is
				// printed so it comes out first.
				pWriter = new PrintWriter(fWriter);
				
				bWriter.append(timestamp).append(" ");
				bWriter.append("E").append('/');
				bWriter.append(tagName).append(" ");
				bWriter.append(message).append('\n');
				bWriter.flush();
				
				throwable.printStackTrace(pWriter);
				pWriter.flush();

				fWriter.flush();
			} catch (final IOException e) {
			} finally {
			    closeQuietly(fWriter);
			    closeQuietly(bWriter);
			    closeQuietly(pWriter);
			}
		}
	}
}
