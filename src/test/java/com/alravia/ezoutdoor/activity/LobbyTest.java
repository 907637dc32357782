/*
 * Drives the screens that are started straight from an intent: the hunt lobby, route sign-in,
 * outdoor recording, indoor sign-in and the event map. Each test places the device with HuntTest,
 * logs in a new phone user, and finds the event the way the app's event lists read it. It then
 * builds the screen with the "event", "isOpen" and "line" extras. onTop makes the shadow
 * ActivityManager report a given screen as the top of the task, for the tests that need it before
 * acting. After every test the device goes back to HuntTest's home place.
 */
package com.alravia.ezoutdoor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.alravia.ezoutdoor.AppHost;
import com.alravia.ezoutdoor.AppTest;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.EventService;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.Line;

import java.util.Collections;

import com.baidu.mapapi.map.MapView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 67-71: the screens no other screen opens (⛔), started with the extras their code reads. */
public class LobbyTest extends AppTest {
	/**
	 * Must match an event name in the server's seed data exactly, because listed throws when no
	 * listed event has this name.
	 */
	static final String WALK = "Evening Walk along the Moat";
	/** The timed walk's place, which is also the first sign-in point of its line. */
	static final double[] STATION = { 39.8952, 116.3220 };
	/**
	 * The route test walks here after signing in at STATION, and the sign-in at this point reads
	 * as complete.
	 */
	static final double[] GATE = { 39.8980, 116.3262 };

	/**
	 * Runs after each test, so the next test does not start where this one walked the device.
	 */
	@After
	public void stayHome() {
		HuntTest.home();
	}

	/** A logged-in user at the place; the event as the app's event lists read it. */
	static Event listed(double[] place, String name) throws Exception {
		// The device is moved before the login, and the event list is read only after the login
		// succeeds.
		HuntTest.at(place);
		startLoggedIn(newPhone(), "secret1");
		// Reads the user's events with 0 and nulls for the other arguments, using the id and token
		// the login just stored; the first event with an equal name is returned.
		for (Event e : EventService.getInstance().findEventsByProperty(app().currentUser.id, app().currentUser.token,
				0, null, null, null, null)) {
			if (name.equals(e.getEventName())) {
				return e;
			}
		}
		// Failing here names the missing event, rather than handing null to the screen being
		// opened.
		throw new AssertionError(name + " is not listed");
	}

	/**
	 * isOpen is always true; line may be null for screens that get their line some other way.
	 * setup() drives the activity through create, start and resume before it is returned.
	 */
	static <T extends Activity> T open(Class<T> screen, Event event, Line line) {
		Intent intent = new Intent(app(), screen).putExtra("event", event).putExtra("isOpen", true).putExtra("line", line);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The host reports this screen on top of the app's task. */
	static void onTop(Class<? extends Activity> screen) {
		// A single task whose top component is the screen replaces every task the shadow reported
		// before.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app(), screen);
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
	}

	@Test
	public void job67TheLobbyHandsItsTreasuresToTheHunt() throws Exception {
		// The treasures load after setup, so the test waits for all three before it touches the
		// panels.
		CompetitionInActivity lobby = open(CompetitionInActivity.class, listed(HuntTest.SPRING_PLACE, HuntTest.SPRING), null);
		AppHost.waitUntil(() -> lobby.treasures.size() == 3);
		assertHasRoom(find(lobby.getWindow().getDecorView(), MapView.class));
		// Both panel buttons show their pictures from the start; a tap on the top one opens its panel.
		tap(lobby, R.id.toggleBottomButton);
		tap(lobby, R.id.toggleTopButton);
		// The picture is checked by the resource id its drawable was created from, read through
		// the ImageView's shadow.
		assertEquals(R.drawable.top_panel_closed, shadowOf(((ImageView) lobby.findViewById(R.id.toggleTopButton)).getDrawable()).getCreatedFromResId());
		tap(lobby, R.id.imageMenu);
		assertMenuListReads((ListView) lobby.findViewById(R.id.list));
		// The sign-in button first asks for confirmation, and the dialog's positive button starts
		// the hunt screen with the same three treasures.
		tap(lobby, R.id.imageSignin);
		assertTrue(dialogShown(str(R.string.signin_dialog_title)));
		clickDialog(R.id.btnPositive);
		CompetitioningActivity hunt = AppHost.next(lobby, CompetitioningActivity.class);
		assertEquals(3, hunt.treasures.size());
	}

	@Test
	public void job67TheLobbyLoadsTheLineOfARouteEvent() throws Exception {
		CompetitionInActivity lobby = open(CompetitionInActivity.class, listed(STATION, WALK), null);
		// currentLine is filled in after the screen is set up, so the test waits for it to be
		// non-null before reading its name.
		AppHost.waitUntil(() -> lobby.currentLine != null);
		assertEquals("Moat walk", lobby.currentLine.name);
		click(lobby, R.id.imageSignin);
		CompetitioningActivity route = AppHost.next(lobby, CompetitioningActivity.class);
		assertEquals("Moat walk", route.eventLine.name);
	}

	@Test
	public void job68SignsInAtEachPointOfTheLine() throws Exception {
		Event walk = listed(STATION, WALK);
		// The line passed as the "line" extra is the first line of the event read again by its id.
		Line line = EventService.getInstance().getEventById(walk.getEventId()).lines.get(0);
		CompetitioningActivity route = open(CompetitioningActivity.class, walk, line);
		// The dialog is up as soon as the screen opens with the device at STATION. The first
		// sign-in answers "not complete", and the second, after walking to GATE, answers
		// "complete".
		assertTrue(dialogShown(str(R.string.signin_dialog_title)));
		clickDialog(R.id.btnPositive);
		assertEquals(str(R.string.success_signin_not_complete), toast());
		HuntTest.walk(GATE);
		assertTrue(dialogShown(str(R.string.signin_dialog_title)));
		clickDialog(R.id.btnPositive);
		assertEquals(str(R.string.success_signin_complete), toast());
	}

	@Test
	public void job69RecordsAnOutdoorEventFromStartToEnd() throws Exception {
		Event walk = listed(STATION, WALK);
		// The user applies to the walk before the recording lobby opens.
		EventService.getInstance().createEventApplication(walk);
		EventInActivity lobby = open(EventInActivity.class, walk, null);
		// EventingActivity is reported on top before the start button starts it.
		onTop(EventingActivity.class);
		click(lobby, R.id.selfStartButton);
		EventingActivity eventing = AppHost.next(lobby, EventingActivity.class);
		// Within 150 m of the event's place the location alert offers the start sign-in.
		assertTrue(dialogShown(str(R.string.location_error)));
		clickDialog(R.id.btnPositive);
		assertEquals(str(R.string.signin_success), toast());
		// Speed and direction go into system properties before the walks, so the fixes that follow
		// carry them.
		System.setProperty("stub.location.speed", "1.2");
		System.setProperty("stub.location.direction", "10");
		HuntTest.walk(STATION);
		// Walking 40 m north of STATION shows on the screen as 0.04 km (40 / 1000).
		HuntTest.walk(HuntTest.north(STATION, 40));
		assertEquals("0.04 km", HuntTest.text(eventing.findViewById(R.id.distance_count_text)));
		tap(eventing, R.id.eventing_stop_button);
		assertTrue(dialogShown(str(R.string.stop_recording)));
	}

	/** A hunt of the seed's organiser that starts in an hour. */
	static Event later(double[] place) throws Exception {
		// The seed's organiser logs in on the server directly, and the token in its "results" is
		// used to create the event.
		JSONObject organiser = serverLogin("organiser", "organiser").getJSONObject("results");
		// Seconds since the epoch: the event starts at now + 3600 (in an hour) and ends at now +
		// 7200.
		long now = System.currentTimeMillis() / 1000;
		JSONObject event = new JSONObject().put("eventName", "Later walk").put("eventContent", "Starts in an hour")
				.put("eventStartTime", now + 3600).put("eventEndTime", now + 7200).put("addressNameInfo", "Station")
				.put("city", "北京市").put("latitude", place[0]).put("longitude", place[1]);
		// The event goes in under the "Event" key; the new id comes back in
		// LocationTrackResponse.results.result and is then read again through EventService.
		int id = post("ezEventManageWebService/createTreasureEvent/1/" + organiser.getString("token"),
				new JSONObject().put("Event", event).toString()).getJSONObject("LocationTrackResponse").getJSONObject("results").getInt("result");
		return EventService.getInstance().getEventById(id);
	}

	@Test
	public void job70IndoorSignInOnlyFiveMinutesBeforeTheStart() throws Exception {
		Event walk = listed(STATION, WALK);
		onTop(EventingIndoorActivity.class);
		// The event made by later starts an hour from now, so the tap is refused. The toast is
		// checked only as a prefix, because more text may follow it.
		EventingIndoorActivity early = open(EventingIndoorActivity.class, later(STATION), null);
		tap(early, R.id.btn_sign_in_action);
		assertTrue(toast().startsWith(str(R.string.text_cannot_sign_in_before_event_start)));
		// The seed walk can be signed into once the user has applied to it.
		EventService.getInstance().createEventApplication(walk);
		EventingIndoorActivity indoor = open(EventingIndoorActivity.class, walk, null);
		click(indoor, R.id.btn_sign_in_action);
		assertEquals(str(R.string.signin_success), toast());
	}

	@Test
	public void job71TheEventMapsMenuShowsTheEventsAddress() throws Exception {
		Event walk = listed(STATION, WALK);
		EBaiduMapActivity map = open(EBaiduMapActivity.class, walk, null);
		// The menu is expected to put the event's address name somewhere in the screen's text; the
		// back button then finishes the map.
		tap(map, R.id.menuButton);
		assertTrue(AppHost.screenText(map).contains(walk.getAddressNameInfo()));
		click(map, R.id.backButton);
		assertTrue(map.isFinishing());
	}
}
