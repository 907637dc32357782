/*
 * Checks work the app does away from direct taps: the welcome screen's update check, picture
 * download and city sync, location broadcasts and uploads, push login and pushed messages, session
 * expiry, the HOME key, the crash handler and pushed location tracks. Each test starts the app
 * through AppTest helpers. It then waits with AppHost.waitUntil for a side effect, seen through a
 * broadcast receiver, the app's database or cache, the file system or a server query. Some tests
 * change JVM-wide state: system properties for the stubbed location, the app's rest field, and a
 * SecurityManager that is removed again in a finally block.
 */
package com.alravia.ezoutdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alravia.ezoutdoor.account.StoragePaths;
import com.alravia.ezoutdoor.activity.LoginActivity;
import com.alravia.ezoutdoor.activity.MainActivity;
import com.alravia.ezoutdoor.activity.UserActivity;
import com.alravia.ezoutdoor.core.ApiClient;
import com.alravia.ezoutdoor.crash.CrashHandler;
import com.alravia.ezoutdoor.model.ChatMessage;
import com.alravia.ezoutdoor.net.CityDatabase;
import com.alravia.ezoutdoor.model.Message;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Jobs 109-118 (112 also the pushed location track) (108 and 123 in every test): location reports, push login and messages, session expiry, HOME. */
public class BackgroundTest extends AppTest {

	@Test
	public void welcomeScreenChecksForUpdatesAndDownloadsTheNewWelcomePicture() {
		// The picture is deleted first, so a non-zero length later shows a fresh download.
		File picture = new File(StoragePaths.WELCOME_DIR, "welcome.jpg");
		picture.delete();
		// Setting the installed versionCode to 0 makes the server's version the newer one, so the
		// update dialog appears.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 0;
		startApp();
		// Job 113: without being asked, the newer version is offered in a dialog of its own window.
		assertTrue(dialogShown("版本检查"));
		// Job 114: the welcome picture the server names is downloaded for the next start.
		AppHost.waitUntil(() -> picture.length() > 0);
		assertTrue(picture.length() > 0);
	}

	@Test
	public void welcomeScreenSyncsTheCities() {
		// With the city database file gone, the lookup below succeeds only after the welcome
		// screen has synced the cities again.
		new File("/data/data/com.alravia.ezoutdoor/china_city.db").delete();
		startApp();
		CityDatabase cities = new CityDatabase(app());
		// The sync runs in the background, so the lookup is polled until the city appears.
		AppHost.waitUntil(() -> cities.findCityByName("杭州市") != null);
		assertEquals("3", cities.findCityByName("杭州市").getId());
	}

	@Test
	public void locationReportsReachTheAppAndItsScreens() {
		// These system properties feed the stubbed location source a fixed position and city.
		System.setProperty("stub.location.latitude", "39.9");
		System.setProperty("stub.location.longitude", "116.4");
		System.setProperty("stub.location.city", "北京市");
		// A one-element array lets the anonymous receiver hand the intent back to the test.
		Intent[] received = new Intent[1];
		app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received[0] = intent;
			}
		}, new IntentFilter("com.alravia.baidumap.receiver.MY_LOCATION_RECEIVER"));
		startApp();
		AppHost.waitUntil(() -> received[0] != null);
		// The same fix is checked in three places: the broadcast's extra, the app's location field
		// and the cached city.
		assertNotNull(received[0]);
		assertEquals(39.9, received[0].getDoubleExtra("latitude", 0), 1e-6);
		assertEquals(116.4, app().location.longitude, 1e-6);
		assertEquals("北京市", app().cache.getAsString("city"));
	}

	/** Logs in a new user, waits for the push login (job 111) and has another user push a message to it. */
	private static MainActivity pushFromAnotherUser(JSONObject[] other, String type, String description)
			throws Exception {
		// Keeps only push data that contains LI_RES, the push login reply, and ignores other
		// pushes on the same action.
		String[] login = new String[1];
		app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getStringExtra("pushData").contains("LI_RES")) {
					login[0] = intent.getStringExtra("pushData");
				}
			}
		}, new IntentFilter("com.alravia.service.PUSH_MESSAGE"));
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		// The message is sent only after the push login has been seen and has reported success.
		AppHost.waitUntil(() -> login[0] != null);
		assertTrue(new JSONObject(login[0]).getJSONObject("LI_RES").getBoolean("success"));
		// The sender is registered on the server only; other[0] hands it back to the calling test.
		other[0] = register(newPhone(), "secret2");
		// The type code selects the kind of message (the tests use 01 for a friend request and 03
		// for a chat), and the recipient list holds only the app's current user.
		JSONObject message = new JSONObject()
				.put("messageType", new JSONObject().put("type", type).put("description", description))
				.put("requestUserId", other[0].getInt("id")).put("targerUserList", new JSONArray().put(app().currentUser.id))
				.put("subject", description).put("content", "Hi");
		post("ezEventManageWebService/sendMessage/" + other[0].getInt("id") + "/" + other[0].getString("token"),
				new JSONObject().put("Message", message).toString());
		return main;
	}

	@Test
	public void pushedFriendRequestIsStoredAndMarksTheMineTab() throws Exception {
		JSONObject[] other = new JSONObject[1];
		MainActivity main = pushFromAnotherUser(other, "01", "添加好友请求");
		// Messages are matched on the sender's id, so messages from other tests do not count.
		String where = "requestUserId=" + other[0].getInt("id");
		AppHost.waitUntil(() -> !app().db.findAllByWhere(Message.class, where).isEmpty());
		assertEquals(1, app().db.findAllByWhere(Message.class, where).size());
		// A left compound drawable on the message entry is the unread mark.
		TextView messages = (TextView) main.findViewById(R.id.user_msg);
		AppHost.waitUntil(() -> messages.getCompoundDrawables()[0] != null);
		assertNotNull(messages.getCompoundDrawables()[0]);
	}

	@Test
	public void pushedChatMessageIsStoredAndMarksTheFindTab() throws Exception {
		JSONObject[] other = new JSONObject[1];
		MainActivity main = pushFromAnotherUser(other, "03", "私聊");
		String where = "requestUserId=" + other[0].getInt("id");
		AppHost.waitUntil(() -> !app().db.findAllByWhere(ChatMessage.class, where).isEmpty());
		assertEquals("Hi", app().db.findAllByWhere(ChatMessage.class, where).get(0).getContent());
		// The chat's unread mark is the left compound drawable of the friends entry.
		TextView friends = (TextView) main.findViewById(R.id.id_action_image);
		AppHost.waitUntil(() -> friends.getCompoundDrawables()[0] != null);
		assertNotNull(friends.getCompoundDrawables()[0]);
	}

	@Test
	public void expiredSessionLeadsBackToLogin() throws Exception {
		String phone = newPhone();
		MainActivity main = startLoggedIn(phone, "secret1");
		// A login elsewhere gives the user a new token; the app's one expires.
		serverLogin(phone, "secret1");
		// The next request the app sends carries the token that the login above replaced.
		click(main, R.id.main_tab_mine);
		click(main, R.id.user_profile);
		UserActivity profile = AppHost.next(main, UserActivity.class);
		// Changing the nick and confirming with btnNegative sends the profile request with the old
		// token.
		click(profile, R.id.nickView);
		typeDialog(R.id.et_dialog_edit, "Nomad");
		clickDialog(R.id.btnNegative);
		// Back from the profile is expected to end on the login screen.
		profile.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.next(profile, LoginActivity.class);
	}

	@Test
	public void homeKeyReportsTheAppInTheBackground() throws Exception {
		String phone = newPhone();
		MainActivity main = startLoggedIn(phone, "secret1");
		int id = app().currentUser.id;
		String token = app().currentUser.token;
		// A task list with MainActivity on top is installed before HOME is pressed.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(main, MainActivity.class);
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		main.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
		// The server's mobile status for the user becomes 4 once the app reports that it is in the
		// background.
		AppHost.waitUntil(() -> mobileStatus(id, token) == 4);
		assertEquals(4, mobileStatus(id, token));
	}

	@Test
	public void aCrashIsWrittenToItsFile() throws Exception {
		startApp();
		// The test expects exactly one file in this directory after the crash.
		File dir = new File(StoragePaths.CRASH_DIR);
		// The handler ends the process once the crash is written: this JVM stays by refusing that exit.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Turns the exit into an exception that carries its status, which the catch below
				// checks.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("map went blank"));
			// Reached only when the handler returns without calling exit.
			fail("the crash handler returned without ending the app");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// The manager is removed even when an assertion fails, so later tests run without it.
			System.setSecurityManager(null);
		}
		File[] logs = dir.listFiles();
		assertEquals(1, logs.length);
		// The log is read as UTF-8 and must hold both the tagged message and the exception's class
		// name.
		String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
		assertTrue(log.contains("E/CrashHandler map went blank"));
		assertTrue(log.contains("IllegalStateException"));
	}

	@Test
	public void locationIsUploadedWhileTheAppIsInUse() throws Exception {
		startLoggedIn(newPhone(), "secret1");
		int id = app().currentUser.id;
		String token = app().currentUser.token;
		// Job 110: the welcome screen marked the app in use; the located position goes up when the hunt's tick asks.
		AppHost.waitUntil(() -> app().location.time != null);
		app().uploadLocationIfNeeded();
		AppHost.waitUntil(() -> locations(id, token) > 0);
		assertEquals(1, locations(id, token));
	}

	/**
	 * Counts the locations the server stores for the user; any error gives -1, which keeps a
	 * waiting loop polling.
	 */
	private static int locations(int id, String token) {
		try {
			return ApiClient.getInstance().fetchLocations(id, token, id).size();
		} catch (Exception e) {
			return -1;
		}
	}

	@Test
	public void pushedLocationTrackReachesTheMapsOnlyWhileTheAppIsInUse() throws Exception {
		startApp();
		Intent[] received = new Intent[1];
		app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received[0] = intent;
			}
		}, new IntentFilter("com.alravia.baidumap.receiver.GETTUI_LOCATION_RECEIVER"));
		// setPackage limits the broadcast to the app's own receivers.
		Intent push = new Intent("com.alravia.service.PUSH_MESSAGE").setPackage(app().getPackageName());
		// BC carries one location track with a position, direction, date and user id.
		push.putExtra("pushData", "{\"BC\":{\"LocationTrack\":{\"latitude\":39.91,\"longitude\":116.32,"
				+ "\"direction\":90,\"date\":1765868400000,\"userId\":\"7\"}}}");
		// With rest at 4 the app counts as not in use and the track must not reach the maps; at 1
		// it is forwarded.
		app().rest = 4;
		app().sendBroadcast(push);
		// Idling the main looper delivers the broadcast before the check.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(null, received[0]);
		app().rest = 1;
		app().sendBroadcast(push);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNotNull(received[0]);
		assertEquals(39.91, received[0].getDoubleExtra("latitude", 0), 1e-6);
		assertEquals("7", received[0].getStringExtra("userId"));
	}
}
