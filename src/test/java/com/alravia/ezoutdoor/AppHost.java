package com.alravia.ezoutdoor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import replacement.server.ReplacementServer;

/**
 * The host's part for tests and the launcher: the replacement server on free loopback ports with the
 * app's server settings pointing at it (set before the app classes load), starting the activities
 * that the app starts, and waiting for background work.
 */
public final class AppHost {
	private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
	/** Activities the app started that the test has not launched yet. */
	private static final List<Intent> startedIntents = new ArrayList<>();
	private static boolean listening;

	private AppHost() {
	}

	/** Starts the server once per JVM; the settings stay for every later test. */
	public static synchronized void startServer() throws IOException {
		if (System.getProperty("ezoutdoor.baseUrl") == null) {
			ReplacementServer server = ReplacementServer.start(0, 0);
			System.setProperty("ezoutdoor.baseUrl", server.baseUrl());
			System.setProperty("ezoutdoor.webUrl", server.baseUrl());
			System.setProperty("ezoutdoor.ossUrl", server.baseUrl());
			System.setProperty("ezoutdoor.serverIp", "127.0.0.1");
			System.setProperty("ezoutdoor.pushPort", String.valueOf(server.pushPort()));
			System.setProperty("ezoutdoor.supportUrl", server.baseUrl() + "/support.htm");
			// The app's data directory as a device has it; the city table is opened there by its absolute path.
			new File("/data/data/com.alravia.ezoutdoor").mkdirs();
		}
		if (!listening) {
			// The server's SMS gateway stand-in writes each code it sends to its log.
			Logger.getLogger("replacement.server").addHandler(new Handler() {
				private final Pattern sms = Pattern.compile("SMS code for (\\S+): (\\d+)");

				@Override
				public void publish(LogRecord record) {
					Matcher m = sms.matcher(String.valueOf(record.getMessage()));
					if (m.find()) {
						smsCodes.put(m.group(1), m.group(2));
					}
				}

				@Override
				public void flush() {
				}

				@Override
				public void close() {
				}
			});
			listening = true;
		}
	}

	/**
	 * Takes a new application: points the app's singletons at it (Robolectric creates the manifest's
	 * receivers, and so the server clients they hold, before Application.onCreate, where a device creates
	 * them on the first broadcast; and it makes a new application for each test while the singletons
	 * stay) and forgets the activities an earlier one started.
	 */
	public static void attach(Object app) throws ReflectiveOperationException {
		startedIntents.clear();
		String[][] singletons = { { "core.ServerApi", "instance" }, { "core.ApiClient", "instance3" },
				{ "core.EventService", "instance2" }, { "net.HttpRequester", "instance" },
				{ "account.AppManager", "instance" } };
		for (String[] s : singletons) {
			Field holder = Class.forName("com.alravia.ezoutdoor." + s[0]).getDeclaredField(s[1]);
			holder.setAccessible(true);
			Object single = holder.get(null);
			for (Class<?> c = single == null ? null : single.getClass(); c != null; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (f.getName().equals("app")) {
						f.setAccessible(true);
						f.set(single, app);
					}
				}
			}
		}
		Field display = Class.forName("com.alravia.ezoutdoor.account.UserDisplay").getDeclaredField("app");
		display.setAccessible(true);
		display.set(null, app);
		for (ShadowApplication.Wrapper w : shadowOf((Application) app).getRegisteredReceivers()) {
			for (Class<?> c = w.broadcastReceiver.getClass(); c != null; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (f.getName().equals("application") && f.getType().isInstance(app)) {
						f.setAccessible(true);
						f.set(w.broadcastReceiver, app);
					}
				}
			}
		}
	}

	/** The last SMS code the server sent to the phone or login id. */
	public static String smsCode(String to) {
		waitUntil(() -> smsCodes.containsKey(to));
		return smsCodes.get(to);
	}

	/**
	 * Runs the main looper, its clock going on with the real one, while background work goes on, until
	 * the condition holds (20 s at most).
	 */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.nanoTime() + 20_000_000_000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean() || System.nanoTime() > end) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** Waits for the activity that `from` starts and creates, starts and resumes it as Android would. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent[] started = new Intent[1];
		waitUntil(() -> {
			for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
				startedIntents.add(i);
			}
			for (Intent i : startedIntents) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
					started[0] = i;
					startedIntents.remove(i);
					return true;
				}
			}
			return false;
		});
		if (started[0] == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no " + type.getSimpleName());
		}
		ActivityController<T> controller = Robolectric.buildActivity(type, started[0]).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/** The texts the screen shows, top to bottom. */
	public static String screenText(Activity activity) {
		return viewText(activity.getWindow().getDecorView());
	}

	public static String viewText(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString().trim();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
