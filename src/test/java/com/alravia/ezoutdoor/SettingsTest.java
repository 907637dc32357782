/*
 * Drives the settings tab of the main screen under Robolectric and checks each of its actions
 * against the replacement server: the update check with and without a newer version, sending
 * feedback and reading its history, the contact web page, leaving the app with two Back presses,
 * and the older settings screen. Most tests pass a freshly started main screen through settingsTab
 * and then tap views by id. Results that arrive later are awaited with AppHost.waitUntil before
 * anything is asserted.
 */
package com.alravia.ezoutdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.alravia.ezoutdoor.activity.AddFeedbackActivity;
import com.alravia.ezoutdoor.activity.HTML5ContactActivity;
import com.alravia.ezoutdoor.activity.MainActivity;
import com.alravia.ezoutdoor.activity.RecordFeedbackActivity;
import com.alravia.ezoutdoor.activity.SettingActivity;

import java.io.File;
import java.net.URL;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 102-107: update check, feedback and its history, contact page, exit, the old settings screen. */
public class SettingsTest extends AppTest {

	/**
	 * Returns the same activity it was given, so it can wrap startApp() or startLoggedIn(...) in
	 * one expression.
	 */
	private static MainActivity settingsTab(MainActivity main) {
		click(main, R.id.main_tab_setting);
		return main;
	}

	@Test
	public void updateCheckSaysTheVersionIsTheNewest() {
		MainActivity main = settingsTab(startApp());
		// The view with id tv_shutdown starts the update check; the installed version code is
		// untouched here, so the toast must hold the up-to-date text.
		click(main, R.id.tv_shutdown);
		assertTrue(toast().contains("已经是最新的了"));
	}

	@Test
	public void updateCheckOffersANewerVersionAndInstallsIt() throws Exception {
		// Lowering the installed versionCode to 0 before the app starts makes the server's version
		// compare as newer for every check the app makes, including any on the welcome screen.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 0;
		MainActivity main = settingsTab(startApp());
		click(main, R.id.tv_shutdown);
		assertTrue(dialogShown("版本检查"));
		// Once the check's dialog is on top of its progress (the welcome screen may have offered the
		// update too), the second button (更新) downloads the package and hands it to the installer.
		AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
		clickDialog(R.id.btnNegative);
		// A one-element array holds the intent because a lambda may only capture effectively final
		// locals; each poll stores the next started activity and stops once one is recorded.
		Intent[] install = new Intent[1];
		AppHost.waitUntil(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertTrue(new File(install[0].getData().getPath()).length() > 0);
	}

	@Test
	public void sendsFeedbackAndShowsItsHistory() throws Exception {
		// A newly registered user is used, so the history can only hold the two entries this test
		// sends.
		MainActivity main = settingsTab(startLoggedIn(newPhone(), "secret1"));
		click(main, R.id.tv_feedback);
		AddFeedbackActivity feedback = AppHost.next(main, AddFeedbackActivity.class);
		type(feedback, R.id.feedback_input, "The map is great");
		click(feedback, R.id.send_button);
		assertEquals(str(R.string.feedback_submitted), toast());
		type(feedback, R.id.feedback_input, "Please add more hunts");
		click(feedback, R.id.send_button);
		assertEquals(str(R.string.feedback_submitted), toast());
		click(feedback, R.id.hidden_icon);
		RecordFeedbackActivity history = AppHost.next(feedback, RecordFeedbackActivity.class);
		ListView list = (ListView) history.findViewById(R.id.lv_feedback);
		// The adapter can still be null while the history loads, so the wait checks for it before
		// reading the count.
		AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals(2, list.getAdapter().getCount());
		// Unanswered, the rows show no answer line.
		String rows = AppHost.screenText(history);
		assertTrue(rows.contains("Please add more hunts"));
		// The answer label is trimmed so only its visible words are matched against the rows.
		assertFalse(rows.contains(str(R.string.answer).trim()));
	}

	@Test
	public void feedbackRefusesAnEmptyText() throws Exception {
		MainActivity main = settingsTab(startLoggedIn(newPhone(), "secret1"));
		click(main, R.id.tv_feedback);
		AddFeedbackActivity feedback = AppHost.next(main, AddFeedbackActivity.class);
		// Nothing was typed, so the send is refused with the feedback_invalid toast, read straight
		// from ShadowToast.
		click(feedback, R.id.send_button);
		assertEquals(str(R.string.feedback_invalid), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void opensTheContactPage() throws Exception {
		MainActivity main = settingsTab(startApp());
		click(main, R.id.tv_hotline);
		HTML5ContactActivity contact = AppHost.next(main, HTML5ContactActivity.class);
		// The web view is found by walking the view tree from the decor view rather than by an id.
		WebView web = findWebView(contact.getWindow().getDecorView());
		assertNotNull(web);
		// The support page's setting points at the replacement server, which serves it.
		String page = shadowOf(web).getLastLoadedUrl();
		assertEquals(System.getProperty("ezoutdoor.baseUrl") + "/support.htm", page);
		// The body is read with a plain URL stream, outside the app, and must contain an h1
		// heading.
		assertTrue(new String(new URL(page).openStream().readAllBytes(), "UTF-8").contains("<h1>"));
		// While the page loads, the refresh icon turns.
		shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
		assertNotNull(contact.findViewById(R.id.title_bar_refresh).getAnimation());
	}

	/**
	 * Depth-first search in child order: returns the first WebView met, and null when a branch
	 * ends in a view that is neither a WebView nor a ViewGroup.
	 */
	private static WebView findWebView(android.view.View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				WebView w = findWebView(group.getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	@Test
	public void backTwiceOnTheMainScreenExits() {
		MainActivity main = startApp();
		// The host reports the main screen on top of the app's task.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(main, MainActivity.class);
		ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
		// The task list is set on the ActivityManager shadow so the back handling sees
		// MainActivity as the top activity.
		shadowOf(am).setTasks(Collections.singletonList(top));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press only shows the exit hint; the second finishes the activity and starts an
		// intent with CATEGORY_HOME.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(str(R.string.msg_press_back_exit), toast());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
		Intent home = shadowOf(main).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void oldSettingsScreenOpensFeedbackAndChecksForUpdates() {
		// Nothing in the app opens this screen; Android starts it in the running app.
		startApp();
		// The screen is built directly after startApp, so the app is already running when it is
		// created.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(settings, R.id.tv_item_feedback);
		AppHost.next(settings, AddFeedbackActivity.class);
		// On this screen tv_title_logout runs the update check, as the up-to-date toast shows.
		click(settings, R.id.tv_title_logout);
		assertTrue(toast().contains("已经是最新的了"));
	}
}
