package com.alravia.ezoutdoor;

import android.app.Activity;

import com.alravia.ezoutdoor.activity.MainActivity;
import com.alravia.ezoutdoor.activity.WelcomeActivity;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric against the replacement server: the application, then the launcher
 * activity (WelcomeActivity) and the main screen it opens; prints what each screen shows.
 * Run with: mvn -B -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@BeforeClass
	public static void server() throws Exception {
		AppHost.startServer();
	}

	@Test
	public void start() throws Exception {
		AppHost.attach(RuntimeEnvironment.getApplication());
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		print(welcome);
		// The welcome screen checks the cached user after 3 s.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		print(AppHost.next(welcome, MainActivity.class));
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		System.out.println(AppHost.screenText(activity));
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
		}
	}
}
