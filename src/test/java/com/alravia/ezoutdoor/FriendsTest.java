/*
 * Tests the friend features: the friends list, profiles, friend search, requests and removal,
 * people nearby and a friend's details and location. Helpers set up other users, requests and
 * friendships by posting to the server directly. Several of them use app().currentUser, so they
 * need startLoggedIn to have run first. A default uncaught-exception handler is installed before
 * each test and must have recorded nothing after it. Any exception on any thread therefore fails
 * the test during which it was thrown. Screens opened by the app are taken with AppHost.next;
 * results between activities are passed back by hand through the shadows.
 */
package com.alravia.ezoutdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.ListView;

import com.alravia.ezoutdoor.activity.AddFriendActivity;
import com.alravia.ezoutdoor.activity.AllMyEventActivtiy;
import com.alravia.ezoutdoor.activity.AroundPersonDetailsActivity;
import com.alravia.ezoutdoor.activity.MainActivity;
import com.alravia.ezoutdoor.activity.AwardListForCreaterActivity;
import com.alravia.ezoutdoor.activity.ChatActivity;
import com.alravia.ezoutdoor.activity.EventActivity;
import com.alravia.ezoutdoor.activity.FriendDetailsActivity;
import com.alravia.ezoutdoor.activity.FriendEventActivity;
import com.alravia.ezoutdoor.activity.IBaiduMapActivity;
import com.alravia.ezoutdoor.activity.IEventActivtiy;
import com.alravia.ezoutdoor.activity.IntelligentActivity;
import com.alravia.ezoutdoor.activity.MyAroundFriendsActivity;
import com.alravia.ezoutdoor.activity.MyFriendsActivity;
import com.alravia.ezoutdoor.core.ApiClient;
import com.alravia.ezoutdoor.core.ServerApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** Jobs 73-80, 85 and 86: friends, their profiles, requests and locations. */
public class FriendsTest extends AppTest {
	/** What the app's worker threads threw (on a device the app's crash handler ends the app). */
	private final List<Throwable> crashes = new CopyOnWriteArrayList<>();

	/**
	 * Runs before each test and replaces the handler for every thread. The list is copy-on-write
	 * because worker threads add to it while the test thread reads it.
	 */
	@Before
	public void recordCrashes() {
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
	}

	@After
	public void nothingCrashed() {
		// Comparing with an empty list prints any recorded throwables in the failure message.
		assertEquals(new ArrayList<Throwable>(), crashes);
	}

	/** Another user, registered on their own device, with a nick. */
	public static JSONObject otherUser(String nick) throws Exception {
		// Registered with a new phone number; the password differs from the app user's.
		JSONObject u = register(newPhone(), "secret2");
		// updateUser takes the id and token inside the body, together with the nick to set.
		JSONObject me = new JSONObject().put("id", u.getInt("id")).put("token", u.getString("token")).put("nick", nick);
		post("userService/updateUser/", new JSONObject().put("User", me).toString());
		// The nick is added to the returned object, since asksMe builds its message text from it.
		return u.put("nick", nick);
	}

	/** The other user asks the app's user for friendship from their device. */
	public static void asksMe(JSONObject other) throws Exception {
		// The target list holds the app's current user, so a user must be logged in first.
		JSONObject message = new JSONObject()
				.put("messageType", new JSONObject().put("type", "01").put("description", "添加好友请求"))
				.put("requestUserId", other.getInt("id")).put("targerUserList", new JSONArray().put(app().currentUser.id))
				.put("subject", "添加好友请求").put("content", other.getString("nick") + "请求加您为好友");
		// Sent as the other user, named by that user's id and token in the path.
		post("ezEventManageWebService/sendMessage/" + other.getInt("id") + "/" + other.getString("token"),
				new JSONObject().put("Message", message).toString());
	}

	/** A friend of the app's user: the other asked, the app's user agreed (on the server, not a job of the test). */
	public static JSONObject friend(String nick) throws Exception {
		JSONObject other = otherUser(nick);
		asksMe(other);
		// Approval is sent as the app's user and needs the request asksMe just left on the server.
		JSONObject me = new JSONObject().put("id", app().currentUser.id).put("token", app().currentUser.token);
		post("userService/approveAddFriend/" + other.getInt("id"), new JSONObject().put("User", me).toString());
		return other;
	}

	public static MyFriendsActivity openFriends(MainActivity main) {
		// The friends list opens from the find tab's my-friends row.
		click(main, R.id.main_tab_find);
		click(main, R.id.id_my_friends_linearlayout);
		return AppHost.next(main, MyFriendsActivity.class);
	}

	/** Taps the row of the friends list at the position once the list holds the given count. */
	public static AroundPersonDetailsActivity openProfile(MyFriendsActivity friends, int count, int position) {
		ListView rows = (ListView) friends.findViewById(R.id.android_list);
		// The list fills asynchronously. Waiting for the exact count first makes the assertion
		// check the final list.
		AppHost.waitUntil(() -> rows.getCount() == count);
		assertEquals(count, rows.getCount());
		shadowOf(rows).performItemClick(position);
		return AppHost.next(friends, AroundPersonDetailsActivity.class);
	}

	@Test
	public void listsMyFriendsAndOpensAFriendsProfile() throws Exception {
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		friend("Ann");
		friend("Bob");
		MyFriendsActivity friends = openFriends(main);
		// The title bar shows one Back, and it closes the list.
		assertEquals(1, java.util.regex.Pattern.compile("(?m)^Back$").matcher(AppHost.screenText(friends)).results().count());
		// Opens the second of two friends; it is expected to be Bob.
		AroundPersonDetailsActivity profile = openProfile(friends, 2, 1);
		View remove = profile.findViewById(R.id.confirm_button);
		AppHost.waitUntil(() -> remove.getVisibility() == View.VISIBLE);
		assertTrue(AppHost.screenText(profile).contains("Bob"));
		// The add-friend button is hidden on an existing friend's profile.
		assertEquals(View.GONE, profile.findViewById(R.id.add_friend).getVisibility());
		click(friends, R.id.activity_back);
		assertTrue(friends.isFinishing());
	}

	@Test
	public void aProfileOpensTheUsersEventsAndPrizes() throws Exception {
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		JSONObject ann = friend("Ann");
		AroundPersonDetailsActivity profile = openProfile(openFriends(main), 1, 0);
		// Each row shows its word, also for a user with no events or prizes, and opens the list it names.
		tapWhereShown(((ViewGroup) profile.findViewById(R.id.event_layout)).getChildAt(0));
		AllMyEventActivtiy events = AppHost.next(profile, AllMyEventActivtiy.class);
		// The events screen gets the profile's user id in the "oId" extra, and the prizes screen
		// in "userId".
		assertEquals(ann.getInt("id"), events.getIntent().getIntExtra("oId", 0));
		assertTrue(AppHost.screenText(events).contains("Ann"));
		tapWhereShown(((ViewGroup) profile.findViewById(R.id.intelligent_layout)).getChildAt(0));
		IntelligentActivity prizes = AppHost.next(profile, IntelligentActivity.class);
		assertEquals(ann.getInt("id"), prizes.getIntent().getIntExtra("userId", 0));
		assertTrue(AppHost.screenText(prizes).contains("Ann"));
	}

	/** Commits the keyword with the keyboard's search key and clicks "add" on the first row once it shows the name. */
	private static void searchAndAdd(AddFriendActivity add, String keyword, String name) {
		// Typing alone does not search; the keyboard's search action commits the keyword.
		type(add, R.id.firendMobile, keyword);
		((TextView) add.findViewById(R.id.firendMobile)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView rows = (ListView) add.findViewById(R.id.searchresultList);
		// The waited-for text starts with the name, so this passes only once the first result is
		// that user.
		AppHost.waitUntil(() -> AppHost.viewText(rows).startsWith(name));
		assertEquals(1, rows.getCount());
		// The add action is a button inside the row, not a click on the row itself.
		rows.getChildAt(0).findViewById(R.id.action_button).performClick();
	}

	@Test
	public void sendsAFriendRequestToAUserFoundBySearch() throws Exception {
		String phone = newPhone();
		MyFriendsActivity friends = openFriends(startLoggedIn(phone, "secret1"));
		JSONObject other = otherUser("Cat");
		click(friends, R.id.activity_right);
		AddFriendActivity add = AppHost.next(friends, AddFriendActivity.class);
		searchAndAdd(add, other.getString("mobile"), "Cat");
		assertEquals("Friend request sent", toast());
		// The request waits on the server: the other can agree to it.
		JSONObject them = new JSONObject().put("id", other.getInt("id")).put("token", other.getString("token"));
		// Approving as the other user, with the app user's id in the path, succeeds only if the
		// request is pending on the server.
		assertTrue(post("userService/approveAddFriend/" + app().currentUser.id, new JSONObject().put("User", them).toString())
				.getJSONObject("LocationTrackResponse").getBoolean("isSuccess"));
		// The search finds the user too; the app refuses to ask itself.
		searchAndAdd(add, phone, phone);
		assertEquals("不能添加自己", toast());
	}

	@Test
	public void removesAFriendFromTheProfile() throws Exception {
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		JSONObject ann = friend("Ann");
		friend("Bob");
		MyFriendsActivity friends = openFriends(main);
		AroundPersonDetailsActivity profile = openProfile(friends, 2, 0);
		// isShown is true only when the button and all its ancestors are visible, meaning the
		// friend's data has loaded.
		AppHost.waitUntil(() -> profile.findViewById(R.id.confirm_button).isShown());
		click(profile, R.id.confirm_button);
		// The dialog's second button confirms the removal.
		clickDialog(R.id.btnNegative);
		AppHost.waitUntil(profile::isFinishing);
		// Robolectric does not return results to the caller, so the profile's result code and
		// intent are handed to the list by hand.
		shadowOf(friends).receiveResult(profile.getIntent(), shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
		ListView rows = (ListView) friends.findViewById(R.id.android_list);
		AppHost.waitUntil(() -> rows.getCount() == 1);
		assertEquals(1, rows.getCount());
		assertTrue(AppHost.viewText(rows).startsWith("Bob"));
		// fetchUser answers null once the two are no longer friends.
		assertEquals(null, ApiClient.getInstance().fetchUser(app().currentUser.id, ann.getInt("id"), app().currentUser.token));
	}

	@Test
	public void aRemovalTheServerRefusesIsToldAndTheProfileStays() throws Exception {
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		JSONObject ann = friend("Ann");
		AroundPersonDetailsActivity profile = openProfile(openFriends(main), 1, 0);
		AppHost.waitUntil(() -> profile.findViewById(R.id.confirm_button).isShown());
		// Ann removes me from her phone while her profile is open on mine.
		post("userService/delFriend/" + ann.getInt("id") + "/" + app().currentUser.id + "/" + ann.getString("token"), "{}");
		click(profile, R.id.confirm_button);
		clickDialog(R.id.btnNegative);
		// The toast is the failure prefix followed by the server's message.
		assertEquals(str(R.string.app_request_add_friend_faile) + "Not a friend", toast());
		// On a refused removal, the profile stays open.
		assertFalse(profile.isFinishing());
	}

	/** The search screen, from the friends list's add icon. */
	private static AddFriendActivity openSearch(MainActivity main) {
		MyFriendsActivity friends = openFriends(main);
		click(friends, R.id.activity_right);
		return AppHost.next(friends, AddFriendActivity.class);
	}

	@Test
	public void fillsTheSearchFromAPhoneContact() throws Exception {
		AddFriendActivity add = openSearch(startLoggedIn(newPhone(), "secret1"));
		// The phone's contacts (Robolectric has none of its own).
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new DeviceProvider() {
			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(new String[] {Contacts._ID, Contacts.DISPLAY_NAME, Phone.NUMBER});
				c.addRow(new Object[] {7, "Gus", "139 0000 1234"});
				return c;
			}
		});
		click(add, R.id.add_friend_2);
		IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The picked contact's URI carries id 7, matching the provider's row.
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, 7)));
		// The spaces in the contact's number are dropped: "139 0000 1234" becomes "13900001234".
		assertEquals("13900001234", ((TextView) add.findViewById(R.id.firendMobile)).getText().toString());
	}

	@Test
	public void invitesSomeoneTheSearchDoesNotFind() throws Exception {
		AddFriendActivity add = openSearch(startLoggedIn(newPhone(), "secret1"));
		// An empty search finds nobody, not even a user named as the searcher's id, which the request sends next.
		otherUser(String.valueOf(app().currentUser.id));
		((TextView) add.findViewById(R.id.firendMobile)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(str(R.string.selected_nouser), toast());
		type(add, R.id.firendMobile, "13800000000");
		// Clears the recorded toasts, so the next toast() is the second search's own answer.
		ShadowToast.reset();
		((TextView) add.findViewById(R.id.firendMobile)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(str(R.string.selected_nouser), toast());
		AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's share button sits in the negative slot.
		invite.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idles the main looper, so the share click's posted work starts the chooser.
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(add).getNextStartedActivity();
		// The chooser carries the share intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("13800000000"));
		// The invite text includes the number searched for and the app's download file name.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(ServerApi.apkFileName));
	}

	@Test
	public void findsPeopleNearbyAndAsksOneForFriendship() throws Exception {
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		// Waits for the first location fix, since Hal's position is set relative to it.
		AppHost.waitUntil(() -> app().location.time != null);
		JSONObject hal = otherUser("Hal");
		// Hal's phone reports a position 200 m away.
		JSONObject track = new JSONObject().put("latitude", app().location.latitude + 0.002)
				.put("longitude", app().location.longitude).put("direction", 0).put("date", System.currentTimeMillis());
		post("locationWebService/saveLocation/" + hal.getString("token"), new JSONObject().put("LocationTrack", track).toString());
		click(main, R.id.main_tab_find);
		click(main, R.id.id_by_overs_linearlayout);
		MyAroundFriendsActivity around = AppHost.next(main, MyAroundFriendsActivity.class);
		ListView rows = (ListView) around.findViewById(R.id.android_list);
		AppHost.waitUntil(() -> AppHost.viewText(rows).contains("Hal"));
		int row = 0;
		// Looks for Hal only among the list's laid-out children, so his row must be on screen.
		while (!AppHost.viewText(rows.getChildAt(row)).contains("Hal")) {
			row++;
		}
		shadowOf(rows).performItemClick(row);
		AroundPersonDetailsActivity profile = AppHost.next(around, AroundPersonDetailsActivity.class);
		AppHost.waitUntil(() -> profile.findViewById(R.id.add_friend).isShown());
		click(profile, R.id.add_friend);
		assertEquals("Friend request sent", toast());
		// Back leaves the list, and the host destroys it: its chat receiver goes with it.
		around.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(around);
		// Matches receivers by simple class name. No receiver of that class may remain on the
		// application.
		assertFalse(shadowOf(app()).getRegisteredReceivers().stream()
				.anyMatch(w -> w.broadcastReceiver.getClass().getSimpleName().equals("MyAroundFriendsChatReceiver")));
	}

	/**
	 * Wraps the fields under one key. For example, dto("Event", {...}) gives {"Event":{...}} as
	 * text.
	 */
	private static String dto(String name, JSONObject fields) throws Exception {
		return new JSONObject().put(name, fields).toString();
	}

	/** A running hunt with one treasure, created from the user's device (job 12); answers its id and the treasure's. */
	private static int[] newHunt(String name, String token) throws Exception {
		// Seconds since the epoch: the hunt started an hour ago and ends in ten hours, so it is
		// running now.
		long now = System.currentTimeMillis() / 1000;
		// pointX holds the longitude and pointY the latitude, matching the event's position.
		JSONObject treasure = new JSONObject().put("treasureName", "Old oak").put("pointX", 116.32).put("pointY", 39.91);
		// The creator is named by the token inside the body, not in the path.
		JSONObject event = new JSONObject().put("eventName", name).put("eventStartTime", now - 3600).put("eventEndTime", now + 36000)
				.put("latitude", 39.91).put("longitude", 116.32).put("city", "北京市").put("token", token)
				.put("treasureList", new JSONArray().put(treasure));
		// The new event's id comes back in results.result of the answer.
		int id = post("ezEventManageWebService/createTreasureEvent/", dto("Event", event))
				.getJSONObject("LocationTrackResponse").getJSONObject("results").getInt("result");
		// Looks up the event's treasures by eventId and takes the first treasureId. It answers
		// {eventId, treasureId}.
		return new int[] {id, post("ezTreasureManageWebService/queryTreasureInfoByPropertySelective/", dto("Treasure", new JSONObject().put("eventId", id)))
				.getJSONObject("PagerResponse").getJSONObject("pagerModel").getJSONArray("list").getJSONObject(0).getInt("treasureId")};
	}

	/**
	 * The friend's details as the app opens them (job 30): the friend joined my hunt and found its treasure,
	 * and has a walk of their own; I open my hunt from my events and tap the finder.
	 */
	private static FriendDetailsActivity openFriendDetails(MainActivity main, JSONObject friend) throws Exception {
		// The friend joins the app user's hunt and records a find of its treasure, so they show up
		// among its finders.
		String token = friend.getString("token");
		int[] hunt = newHunt("Oak hunt", app().currentUser.token);
		// The friend's own hunt shows up in their events but not in the app user's list.
		newHunt("Fay's walk", token);
		post("eventManageWebService/createEventApplication/", dto("EventApplication", new JSONObject().put("eventId", hunt[0]).put("token", token)));
		post("ezTreasureManageWebService/addTreasureRecord/", dto("TreasureRecord", new JSONObject().put("treasureId", hunt[1]).put("token", token)));
		click(main, R.id.main_tab_home);
		// The sixth home item opens the app user's own events. Only the hunt created above is
		// expected there.
		tap(main, R.id.sixth_item);
		IEventActivtiy mine = AppHost.next(main, IEventActivtiy.class);
		ListView events = (ListView) mine.findViewById(R.id.listView);
		AppHost.waitUntil(() -> events.getCount() == 1);
		shadowOf(events).performItemClick(0);
		EventActivity event = AppHost.next(mine, EventActivity.class);
		// On the creator's event page, this button opens the list of finders.
		click(event, R.id.button_apply);
		AwardListForCreaterActivity finders = AppHost.next(event, AwardListForCreaterActivity.class);
		// The friend is the only finder, so row 0 is theirs.
		shadowOf((ListView) finders.findViewById(R.id.listView)).performItemClick(0);
		return AppHost.next(finders, FriendDetailsActivity.class);
	}

	@Test
	public void showsAFriendsDetailsAndEvents() throws Exception {
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		JSONObject fay = friend("Fay");
		FriendDetailsActivity details = openFriendDetails(main, fay);
		TextView events = (TextView) details.findViewById(R.id.bn_friend_events);
		AppHost.waitUntil(() -> events.getText().toString().contains("Fay's walk"));
		// The events text joins the names with two trailing spaces after each, as in "Oak hunt  ".
		assertTrue(events.getText().toString().contains("Oak hunt  "));
		assertTrue(AppHost.screenText(details).contains(fay.getString("mobile")));
		click(details, R.id.bn_friend_events);
		FriendEventActivity list = AppHost.next(details, FriendEventActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.list_view);
		// Both events show: the joined hunt and the friend's own walk.
		AppHost.waitUntil(() -> rows.getCount() == 2);
		assertTrue(AppHost.viewText(rows).contains("Fay's walk"));
		click(details, R.id.bn_private);
		// The private-chat button opens the chat with the friend's id in the "oId" extra.
		assertEquals(fay.getInt("id"), AppHost.next(details, ChatActivity.class).getIntent().getIntExtra("oId", 0));
	}

	@Test
	public void showsAFriendsLastLocationAndFollowsIt() throws Exception {
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		JSONObject fay = friend("Fay");
		FriendDetailsActivity details = openFriendDetails(main, fay);
		click(details, R.id.tv_mobile);
		// With no saved position for Fay, the location button only shows a toast.
		assertEquals(str(R.string.ac_friend_location_none), toast());
		String save = "locationWebService/saveLocation/" + fay.getString("token");
		JSONObject track = new JSONObject().put("latitude", 39.9155).put("longitude", 116.3180).put("direction", 0)
				.put("date", System.currentTimeMillis());
		// Saved with Fay's token in the path, as her phone would send it.
		post(save, dto("LocationTrack", track));
		click(details, R.id.tv_mobile);
		IBaiduMapActivity map = AppHost.next(details, IBaiduMapActivity.class);
		TextView address = (TextView) map.findViewById(R.id.addressView);
		assertEquals("北京市海淀区西三环中路10号", address.getText().toString());
		// Fay walks on: her phone reports the new position, the server pushes it to the app, the map follows.
		post(save, dto("LocationTrack", track.put("latitude", 39.9075).put("longitude", 116.3225)));
		// The map's address changes only once the pushed position arrives and is looked up.
		AppHost.waitUntil(() -> address.getText().toString().contains("复兴路"));
		assertEquals("北京市海淀区复兴路甲9号", address.getText().toString());
	}
}
