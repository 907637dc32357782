package com.alravia.ezoutdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.ListView;

import com.alravia.ezoutdoor.activity.AddFriendActivity;
import com.alravia.ezoutdoor.activity.AroundPersonDetailsActivity;
import com.alravia.ezoutdoor.activity.MainActivity;
import com.alravia.ezoutdoor.activity.MyFriendsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 73-80, 85 and 86: friends, their profiles, requests and locations. */
public class FriendsTest extends AppTest {
	/** What the app's worker threads threw (on a device the app's crash handler ends the app). */
	private final List<Throwable> crashes = new CopyOnWriteArrayList<>();

	@Before
	public void recordCrashes() {
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
	}

	@After
	public void nothingCrashed() {
		assertEquals(new ArrayList<Throwable>(), crashes);
	}

	/** Another user, registered on their own device, with a nick. */
	public static JSONObject otherUser(String nick) throws Exception {
		JSONObject u = register(newPhone(), "secret2");
		JSONObject me = new JSONObject().put("id", u.getInt("id")).put("token", u.getString("token")).put("nick", nick);
		post("userService/updateUser/", new JSONObject().put("User", me).toString());
		return u.put("nick", nick);
	}

	/** The other user asks the app's user for friendship from their device. */
	public static void asksMe(JSONObject other) throws Exception {
		JSONObject message = new JSONObject()
				.put("messageType", new JSONObject().put("type", "01").put("description", "添加好友请求"))
				.put("requestUserId", other.getInt("id")).put("targerUserList", new JSONArray().put(app().currentUser.id))
				.put("subject", "添加好友请求").put("content", other.getString("nick") + "请求加您为好友");
		post("ezEventManageWebService/sendMessage/" + other.getInt("id") + "/" + other.getString("token"),
				new JSONObject().put("Message", message).toString());
	}

	/** A friend of the app's user: the other asked, the app's user agreed (on the server, not a job of the test). */
	public static JSONObject friend(String nick) throws Exception {
		JSONObject other = otherUser(nick);
		asksMe(other);
		JSONObject me = new JSONObject().put("id", app().currentUser.id).put("token", app().currentUser.token);
		post("userService/approveAddFriend/" + other.getInt("id"), new JSONObject().put("User", me).toString());
		return other;
	}

	public static MyFriendsActivity openFriends(MainActivity main) {
		click(main, R.id.main_tab_find);
		click(main, R.id.id_my_friends_linearlayout);
		return AppHost.next(main, MyFriendsActivity.class);
	}

	/** Taps the row of the friends list at the position once the list holds the given count. */
	public static AroundPersonDetailsActivity openProfile(MyFriendsActivity friends, int count, int position) {
		ListView rows = (ListView) friends.findViewById(R.id.android_list);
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
		AroundPersonDetailsActivity profile = openProfile(friends, 2, 1);
		View remove = profile.findViewById(R.id.confirm_button);
		AppHost.waitUntil(() -> remove.getVisibility() == View.VISIBLE);
		assertTrue(AppHost.screenText(profile).contains("Bob"));
		assertEquals(View.GONE, profile.findViewById(R.id.add_friend).getVisibility());
	}

	/** Commits the keyword with the keyboard's search key and clicks "add" on the first row once it shows the name. */
	private static void searchAndAdd(AddFriendActivity add, String keyword, String name) {
		type(add, R.id.firendMobile, keyword);
		((TextView) add.findViewById(R.id.firendMobile)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView rows = (ListView) add.findViewById(R.id.searchresultList);
		AppHost.waitUntil(() -> AppHost.viewText(rows).startsWith(name));
		assertEquals(1, rows.getCount());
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
		assertTrue(post("userService/approveAddFriend/" + app().currentUser.id, new JSONObject().put("User", them).toString())
				.getJSONObject("LocationTrackResponse").getBoolean("isSuccess"));
		// The search finds the user too; the app refuses to ask itself.
		searchAndAdd(add, phone, phone);
		assertEquals("不能添加自己", toast());
	}
}
