/*
 * Exercises the home banners and the event list screens: events near me, my events, created
 * events, finders, a friend's events, all events and all competitions, plus the e-mail dialog for
 * an event. Events are created on the server through EventsTest helpers or myEvent. Screens are
 * then opened from the home grid or built directly with Robolectric, and their adapters are read
 * back through names and tabLists. touch drives the banner with synthetic motion events, and
 * pullAtEdge triggers refresh or load-more, which the tests check against pages of ten events.
 */
package com.alravia.ezoutdoor;

import static com.alravia.ezoutdoor.EventsTest.eventId;
import static com.alravia.ezoutdoor.EventsTest.listShowing;
import static com.alravia.ezoutdoor.EventsTest.pullAtEdge;
import static com.alravia.ezoutdoor.EventsTest.newEvent;
import static com.alravia.ezoutdoor.EventsTest.tapEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.alravia.ezoutdoor.activity.AllCompetitionActivtiy;
import com.alravia.ezoutdoor.activity.AllEventActivtiy;
import com.alravia.ezoutdoor.activity.AroundEventActivity;
import com.alravia.ezoutdoor.activity.EventActivity;
import com.alravia.ezoutdoor.activity.HTML5AdcActivity;
import com.alravia.ezoutdoor.activity.MainActivity;
import com.alravia.ezoutdoor.dialog.SendEmailDialogFragment;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.view.ViewFlow;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 13, 14 and 28-34: the banners and the event lists. */
public class EventListsTest extends AppTest {

	/** Touches the view at its middle, moving by dx before lifting (0 taps). */
	static void touch(View view, float dx) {
		// Touches at the view's centre; with dx 0 the down, move and up events form a tap, and
		// with a large dx they form a swipe.
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		// All three events share the down time t, with the move and the up stamped 50 and 100 ms
		// later.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
	}

	@Test
	public void bannersOpenAnEventAndAWebPage() throws Exception {
		MainActivity main = startApp();
		ViewFlow banner = (ViewFlow) main.findViewById(R.id.vfBanner);
		AppHost.waitUntil(() -> banner.getAdapter() != null && banner.getWidth() > 0);
		// A tap on the first banner opens its event.
		touch(banner, 0);
		EventActivity event = AppHost.next(main, EventActivity.class);
		assertEquals("Spring Treasure Hunt at Yuyuantan", ((android.widget.TextView) event.findViewById(R.id.center_title)).getText());
		// The 640x320 header picture spans the page and keeps its ratio.
		View header = event.findViewById(R.id.all_images_view);
		// Waits until the header is laid out and taller than a quarter of its width, after which
		// its ratio is checked.
		AppHost.waitUntil(() -> header.getWidth() > 0 && header.getHeight() > header.getWidth() / 4);
		assertTrue(header.getWidth() > event.getWindow().getDecorView().getWidth() * 9 / 10);
		// A 640x320 picture gives a height-to-width ratio of 0.5; 0.05 allows for rounding.
		assertEquals(0.5, (double) header.getHeight() / header.getWidth(), 0.05);
		// A 200-pixel swipe moves to the next banner, whose tap opens a web page.
		touch(banner, 200);
		touch(banner, 0);
		HTML5AdcActivity page = AppHost.next(main, HTML5AdcActivity.class);
		// The URL the WebView last loaded must be the advert page under the base URL from the
		// ezoutdoor.ossUrl property; the page is then fetched to check its content.
		String url = shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
		assertEquals(System.getProperty("ezoutdoor.ossUrl") + "/advert/spring-hunts.html", url);
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Spring treasure hunts"));
		}
	}

	/** The names of the events that the list shows, top to bottom. */
	static String names(ListView list) {
		// Each item's event name is followed by a newline, so an empty adapter gives "" and two
		// items give "A\nB\n". Every item must be an Event.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(((Event) list.getAdapter().getItem(i)).getEventName()).append('\n');
		}
		return sb.toString();
	}

	@Test
	public void competitionsAndEventsNearMeRefreshAndLoadMore() throws Exception {
		// One event that started 48 hours ago, and eleven that start in two hours, one more than a
		// page of ten.
		newEvent("Past walk", -48, new JSONObject());
		for (int i = 1; i <= 11; i++) {
			newEvent("Near walk " + i, 2, new JSONObject());
		}
		MainActivity main = startApp();
		tap(main, R.id.first_item);
		AroundEventActivity around = AppHost.next(main, AroundEventActivity.class);
		// The competitions tab shows the seed's western hunt but not the Bund one.
		ListView competitions = listShowing(around, "Golden Key Hunt in the West");
		assertFalse(names(competitions).contains("Bund"));
		click(around, R.id.around_second_tab);
		ListView events = listShowing(around, "Near walk 11");
		// The first page holds ten events, newest first: walks 11 down to 2.
		assertEquals(10, events.getAdapter().getCount());
		assertTrue(names(events).startsWith("Near walk 11\nNear walk 10\n"));
		// Pulling at the bottom edge loads the next page, so walk 1 appears at index 10; the past
		// event never shows.
		pullAtEdge(events, false);
		AppHost.waitUntil(() -> events.getAdapter().getCount() > 10);
		assertEquals("Near walk 1", ((Event) events.getAdapter().getItem(10)).getEventName());
		assertFalse(names(events).contains("Past walk"));
		// Pulling at the top refreshes back to one page of ten, now led by the new walk 12.
		newEvent("Near walk 12", 2, new JSONObject());
		pullAtEdge(events, true);
		AppHost.waitUntil(() -> names(events).startsWith("Near walk 12\n"));
		assertEquals(10, events.getAdapter().getCount());
		assertEquals("Near walk 12", ((Event) events.getAdapter().getItem(0)).getEventName());
	}

	/** Creates an event of the app's user (its token), as the create screens send it; answers the event id. */
	static int myEvent(String name, int startHours, JSONObject fields) throws Exception {
		// Start time in seconds, startHours from now, and the event lasts 24 hours; -1 gives an
		// event that began an hour ago.
		long start = System.currentTimeMillis() / 1000 + startHours * 3600L;
		fields.put("eventName", name).put("city", "北京市").put("latitude", 39.9).put("longitude", 116.3)
				.put("eventStartTime", start).put("eventEndTime", start + 24 * 3600);
		// Created as the app's current user, so the caller must be logged in; the new id comes
		// from results.result.
		return post("ezEventManageWebService/createTreasureEvent/" + app().currentUser.id + "/" + app().currentUser.token,
				new JSONObject().put("Event", fields).toString()).getJSONObject("LocationTrackResponse").getJSONObject("results").getInt("result");
	}

	@Test
	public void myEventsListsTheEventsIJoined() throws Exception {
		newEvent("Joined walk", 2, new JSONObject());
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		JSONObject me = new JSONObject().put("id", app().currentUser.id).put("token", app().currentUser.token);
		// Applies through EventsTest.apply with this user's id and token.
		EventsTest.apply(me, "Joined walk");
		tap(main, R.id.fourth_item);
		Activity mine = AppHost.next(main, com.alravia.ezoutdoor.activity.AllMyEventActivtiy.class);
		// The joined walk is in the second tab of my events.
		click(mine, R.id.event_second_tab);
		EventActivity page = tapEvent(mine, "Joined walk");
		assertEquals("Joined walk", ((android.widget.TextView) page.findViewById(R.id.center_title)).getText().toString());
	}

	@Test
	public void createdEventsOpenAsTheOwnerAndOneIsWithdrawn() throws Exception {
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		myEvent("Kept walk", 2, new JSONObject());
		myEvent("Dropped walk", 2, new JSONObject());
		// sixth_item opens the events this user created, newest first.
		tap(main, R.id.sixth_item);
		Activity created = AppHost.next(main, com.alravia.ezoutdoor.activity.IEventActivtiy.class);
		ListView list = listShowing(created, "Dropped walk");
		assertEquals("Dropped walk\nKept walk\n", names(list));
		// One Back and the title of what the screen lists.
		assertTrue(AppHost.screenText(created).startsWith("Back\nEvents I created\n"));
		// Counts lines that are exactly "Back", so the screen shows a single Back label.
		assertEquals(1, java.util.regex.Pattern.compile("(?m)^Back$").matcher(AppHost.screenText(created)).results().count());
		// A long press on row 0, the Dropped walk, asks to withdraw it, and btnNegative confirms.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		clickDialog(R.id.btnNegative);
		assertEquals(str(R.string.ac_event_withdraw_success), toast());
		AppHost.waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("Kept walk\n", names(list));
		// The remaining event opens as its owner's page, which carries button_cancel.
		EventActivity page = tapEvent(created, "Kept walk");
		AppHost.waitUntil(() -> page.findViewById(R.id.button_cancel) != null);
		assertEquals(View.VISIBLE, page.findViewById(R.id.button_cancel).getVisibility());
	}

	/** The finder list of an event of the app's user in which the finder found its treasure, opened as its owner does. */
	static Activity findersOf(MainActivity main, JSONObject finder) throws Exception {
		// The event started an hour ago and has one treasure, so the finder can join and find
		// right away.
		int event = myEvent("Finder hunt", -1, new JSONObject().put("treasureList", new org.json.JSONArray()
				.put(new JSONObject().put("treasureName", "Red box").put("prizeName", "Tent").put("pointX", 116.3).put("pointY", 39.9))));
		// Each server call below runs as the finder, not as the app's user.
		String as = finder.getInt("id") + "/" + finder.getString("token");
		post("eventManageWebService/createEventApplication/" + as, new JSONObject().put("EventApplication",
				new JSONObject().put("eventId", event)).toString());
		// The first and only treasure of the event.
		int treasure = post("ezTreasureManageWebService/queryTreasureInfoByPropertySelective/" + as, new JSONObject().put("Treasure",
				new JSONObject().put("eventId", event)).toString()).getJSONObject("PagerResponse").getJSONObject("pagerModel")
				.getJSONArray("list").getJSONObject(0).getInt("treasureId");
		post("ezTreasureManageWebService/addTreasureRecord/" + as, new JSONObject().put("TreasureRecord",
				new JSONObject().put("treasureId", treasure)).toString());
		// The owner then opens the event from created events, and button_cancel on the owner's
		// page leads to the finder list.
		tap(main, R.id.sixth_item);
		EventActivity page = tapEvent(AppHost.next(main, com.alravia.ezoutdoor.activity.IEventActivtiy.class), "Finder hunt");
		click(page, R.id.button_cancel);
		return AppHost.next(page, com.alravia.ezoutdoor.activity.AwardListForCreaterActivity.class);
	}

	@Test
	public void theOwnerSeesWhoFoundTheTreasures() throws Exception {
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		Activity finders = findersOf(main, register(newPhone(), "secret1"));
		ListView list = (ListView) finders.findViewById(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
		// Tapping the one finder opens the add-friend screen.
		shadowOf(list).performItemClick(0);
		AppHost.next(finders, com.alravia.ezoutdoor.activity.PersonAddFriendActivity.class);
	}

	@Test
	public void aFriendsEventsLoadOverTwoPages() throws Exception {
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		JSONObject friend = register(newPhone(), "secret1");
		String as = friend.getInt("id") + "/" + friend.getString("token");
		// The friend sends a type 01 request to the app's user, who approves it with its own
		// token.
		post("ezEventManageWebService/sendMessage/" + as, new JSONObject().put("Message", new JSONObject()
				.put("messageType", new JSONObject().put("type", "01")).put("targerUserList", new org.json.JSONArray().put(app().currentUser.id)))
				.toString());
		post("userService/approveAddFriend/" + friend.getInt("id") + "/" + app().currentUser.token, "{}");
		// Eleven events with rising start times, one more than a page.
		for (int i = 1; i <= 11; i++) {
			post("ezEventManageWebService/createTreasureEvent/" + as, new JSONObject().put("Event", new JSONObject()
					.put("eventName", "Friend walk " + i).put("city", "北京市").put("eventStartTime", 2_000_000_000L + i)
					.put("eventEndTime", 2_000_100_000L)).toString());
		}
		// The friend then finds the treasure in the owner's hunt, which puts the friend on the
		// finder list.
		Activity finders = findersOf(main, friend);
		// This time the finder is already a friend, and the row opens the friend details screen.
		shadowOf((ListView) finders.findViewById(R.id.listView)).performItemClick(0);
		Activity details = AppHost.next(finders, com.alravia.ezoutdoor.activity.FriendDetailsActivity.class);
		click(details, R.id.bn_friend_events);
		Activity events = AppHost.next(details, com.alravia.ezoutdoor.activity.FriendEventActivity.class);
		ListView list = listShowing(events, "Friend walk 11");
		// The first page holds ten events.
		assertEquals(10, list.getAdapter().getCount());
		pullAtEdge(list, false);
		AppHost.waitUntil(() -> list.getAdapter().getCount() > 10);
		// The friend's eleven events and the hunt the friend joined, newest first.
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("Friend walk 1", ((Event) list.getAdapter().getItem(11)).getEventName());
	}

	/** The two lists of a two-tab screen, in tab order, once each shows an event. */
	static ListView[] tabLists(Activity screen) {
		// Both lists live in the ViewPager's children, which may not all be built at first, so the
		// search repeats until both lists and their adapters exist.
		ViewPager pager = find(screen.getWindow().getDecorView(), ViewPager.class);
		ListView[] lists = new ListView[2];
		AppHost.waitUntil(() -> {
			// Bounded by the child count, since the pager may hold fewer than two pages while it
			// loads.
			for (int i = 0; i < 2 && i < pager.getChildCount(); i++) {
				lists[i] = find(pager.getChildAt(i), ListView.class);
			}
			return lists[0] != null && lists[1] != null && lists[0].getAdapter() != null && lists[1].getAdapter() != null;
		});
		return lists;
	}

	@Test
	public void allEventsOfTheCityCurrentAndEnded() throws Exception {
		newEvent("Ended city walk", -48, new JSONObject());
		newEvent("Coming city walk", 2, new JSONObject());
		MainActivity main = startApp();
		// The all-events screen is built directly, not opened from the home grid.
		Activity all = Robolectric.buildActivity(AllEventActivtiy.class, new Intent(main, AllEventActivtiy.class)).setup().get();
		ListView[] tabs = tabLists(all);
		// The first tab lists current events and the second lists ended ones.
		assertTrue(names(tabs[0]).contains("Coming city walk"));
		assertFalse(names(tabs[0]).contains("Ended city walk"));
		click(all, R.id.second_tab);
		assertTrue(names(tabs[1]).contains("Ended city walk"));
		assertFalse(names(tabs[1]).contains("Coming city walk"));
	}

	@Test
	public void allCompetitionsOngoingAndEnded() throws Exception {
		MainActivity main = startApp();
		// The cached city is switched before the screen is built, so the screen lists that city's
		// competitions.
		app().cache.put("city", "上海市");
		Activity all = Robolectric.buildActivity(AllCompetitionActivtiy.class, new Intent(main, AllCompetitionActivtiy.class)).setup().get();
		ListView[] tabs = tabLists(all);
		// That city has no ongoing competition and one ended one.
		assertEquals("", names(tabs[0]));
		click(all, R.id.tab_competition_end);
		assertEquals("Bund Treasure Hunt\n", names(tabs[1]));
		shadowOf(tabs[1]).performItemClick(0);
		AppHost.next(all, EventActivity.class);
	}

	@Test
	public void sendsTheEventDetailsByEmail() throws Exception {
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		SendEmailDialogFragment dialog = new SendEmailDialogFragment();
		// The dialog needs only an event carrying the seed event's id, which is looked up by name.
		dialog.event = new Event();
		dialog.event.setEventId(eventId("Spring Treasure Hunt at Yuyuantan"));
		dialog.show(main.getSupportFragmentManager(), "email");
		// Idling runs the pending fragment transaction, so the dialog's view exists.
		shadowOf(Looper.getMainLooper()).idle();
		find(dialog.getView(), EditText.class).setText("hiker@example.com");
		// The second button (labelled ok) sends.
		ViewGroup buttons = (ViewGroup) find(dialog.getView(), android.widget.Button.class).getParent();
		buttons.getChildAt(1).performClick();
		// The server's reply to the send is shown as a toast.
		assertEquals("邮件发送成功，请注意查收", toast());
	}
}
