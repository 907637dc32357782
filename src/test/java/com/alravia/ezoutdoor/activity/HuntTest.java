/*
 * Drives the hunt screen from app start under Robolectric and checks what the user sees and what
 * the server stores. Each test sets a position through the stub.location system properties, starts
 * MainActivity with a new phone number, picks a named event from a nearby-events tab, signs up,
 * taps In, then moves between coordinates and checks dialogs, toasts, started intents and server
 * records. Helpers create a running hunt through the organiser's account, search view trees for
 * list rows and titled dialogs, and answer question dialogs. The @After hook clears the position
 * properties, so one test's place never carries into the next.
 */
package com.alravia.ezoutdoor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alravia.ezoutdoor.AppHost;
import com.alravia.ezoutdoor.AppTest;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.EventService;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.Treasure;
import com.alravia.ezoutdoor.view.RippleView;
import com.alravia.ezoutdoor.view.RotatingImageView;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import com.baidu.mapapi.map.MapView;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** Jobs 42-55, 101 and 120-122: a treasure hunt from the app's start, walking with the location stand-in. */
public class HuntTest extends AppTest {
	/**
	 * Names that findRow matches exactly against getEventName. No test creates these three events,
	 * so they must already be listed when the test runs.
	 */
	static final String SPRING = "Spring Treasure Hunt at Yuyuantan";
	static final String PUZZLE = "Puzzle Hunt around the Square";
	static final String GOLDEN = "Golden Key Hunt in the West";
	/**
	 * Latitude first, then longitude: the order that at() writes and north() shifts.
	 */
	static final double[] SPRING_PLACE = { 39.9155, 116.3180 };

	/**
	 * The EventActivity from the latest enterHunt. job55 taps In on it again after the hunt screen
	 * has closed.
	 */
	EventActivity page;

	/**
	 * Runs before each test. MediaInfo(2000, 0) gives each source a 2000 ms duration and no
	 * preparation delay, which lets job101 wait for the celebration screen to close.
	 */
	@Before
	public void sounds() {
		// The host has no audio decoder: every sound plays for two seconds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
	}

	/**
	 * Runs after each test, even a failing one, so a later test never starts at the place or speed
	 * left by the one before.
	 */
	@After
	public void stayHome() {
		home();
	}

	/** The location stand-in goes back to its defaults. */
	static void home() {
		// These keys cover every property that at() and job53 set, plus direction and radius.
		for (String key : new String[] { "latitude", "longitude", "speed", "direction", "radius" }) {
			System.clearProperty("stub.location." + key);
		}
	}

	/** The location stand-in reports this place from its next fix on. */
	static void at(double[] place) {
		System.setProperty("stub.location.latitude", String.valueOf(place[0]));
		System.setProperty("stub.location.longitude", String.valueOf(place[1]));
	}

	/** Goes to the place and stays for two fixes (one every 2 s). */
	static void walk(double[] place) {
		at(place);
		// 4.5 s covers two 2 s report intervals plus a 0.5 s margin. The condition only turns true
		// once that deadline has passed, so the call cannot return early.
		long end = System.nanoTime() + 4_500_000_000L;
		AppHost.waitUntil(() -> System.nanoTime() > end);
	}

	/** A place the given metres north of another. */
	static double[] north(double[] place, double metres) {
		// 111,195 m is one degree of latitude on a 6371 km sphere. For example, 60 m gives 60 /
		// 111195 ≈ 0.00054°, so 39.9140 becomes about 39.91454. Longitude stays the same, and
		// negative metres move the place south.
		return new double[] { place[0] + metres / 111_195.0, place[1] };
	}

	/**
	 * From the app's start at the place: a new user opens the hunt from the competitions or events near
	 * me, signs up and taps In.
	 */
	CompetitioningActivity enterHunt(double[] place, int tab, String name) throws Exception {
		// The position is set before MainActivity starts, not after the event page opens.
		at(place);
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		tap(main, R.id.first_item);
		AroundEventActivity around = AppHost.next(main, AroundEventActivity.class);
		click(around, tab);
		// A two-slot out-parameter that findRow fills: the ListView, then the row index.
		Object[] row = new Object[2];
		// Retried until some list in the window holds an event with exactly this name.
		AppHost.waitUntil(() -> findRow(around.getWindow().getDecorView(), name, row));
		((ListView) row[0]).performItemClick(null, (Integer) row[1], 0);
		page = AppHost.next(around, EventActivity.class);
		// The Join button must be on screen before the tap, or the tap would hit a hidden view.
		AppHost.waitUntil(() -> page.findViewById(R.id.id_htv_join).isShown());
		tap(page, R.id.id_htv_join);
		// Sign-up is only accepted when this exact success toast appears.
		assertEquals("报名成功！", toast());
		tap(page, R.id.id_htv_in);
		return AppHost.next(page, CompetitioningActivity.class);
	}

	/**
	 * Depth-first search from v. The first ListView with an adapter holding an event of that name
	 * wins, and false means no match anywhere. Every adapter item is cast to Event, so a list of
	 * other item types throws ClassCastException.
	 */
	private static boolean findRow(View v, String name, Object[] row) {
		if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
			ListView list = (ListView) v;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (name.equals(((Event) list.getAdapter().getItem(i)).getEventName())) {
					row[0] = list;
					row[1] = i;
					return true;
				}
			}
		}
		// The instanceof check sits in the loop condition, so a leaf view skips the loop.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (findRow(((ViewGroup) v).getChildAt(i), name, row)) {
				return true;
			}
		}
		return false;
	}

	/** A running hunt of the seed's organiser at the place, with a level-1 treasure (10 m) at each point. */
	static String newHunt(double[] place, int limit, double[]... points) throws Exception {
		// Signs in with the organiser account. Only the token inside "results" is used.
		JSONObject organiser = serverLogin("organiser", "organiser").getJSONObject("results");
		// The nanoTime suffix gives each call a distinct name, so findRow finds this hunt and not
		// one made by an earlier test.
		String name = "Hunt " + System.nanoTime();
		JSONArray treasures = new JSONArray();
		// Point i becomes "Box i" / "Prize i". Its latitude goes to pointY and its longitude to
		// pointX. job43 relies on this when it expects "Prize 2" at boxes[2].
		for (int i = 0; i < points.length; i++) {
			treasures.put(new JSONObject().put("treasureName", "Box " + i).put("prizeName", "Prize " + i)
					.put("treasureLevel", "1").put("pointY", points[i][0]).put("pointX", points[i][1]));
		}
		// Server times are in epoch seconds. Starting 60 s ago makes the hunt already running, and
		// it ends an hour from now.
		long now = System.currentTimeMillis() / 1000;
		// limitTreasureCount caps how many treasures one player may claim. job43 passes 2 and
		// expects the third claim to be refused.
		JSONObject event = new JSONObject().put("eventName", name).put("eventContent", "Find the boxes")
				.put("eventType", 15).put("eventStartTime", now - 60).put("eventEndTime", now + 3600)
				.put("addressNameInfo", "Yuyuantan Park").put("city", "北京市").put("latitude", place[0])
				.put("longitude", place[1]).put("limitTreasureCount", limit).put("treasureList", treasures);
		// The organiser's token goes in the path, and the event is wrapped under an "Event" key.
		post("ezEventManageWebService/createTreasureEvent/1/" + organiser.getString("token"),
				new JSONObject().put("Event", event).toString());
		return name;
	}

	/**
	 * Returns the first showing dialog whose R.id.dialogTitle text equals title, or null. Tests
	 * assert null to prove that a prompt did not open again. Dialogs without that title view are
	 * skipped.
	 */
	static Dialog shownDialog(String title) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView t = (TextView) d.findViewById(R.id.dialogTitle);
			if (d.isShowing() && t != null && title.contentEquals(t.getText())) {
				return d;
			}
		}
		return null;
	}

	static String text(Dialog dialog) {
		return AppHost.viewText(dialog.getWindow().getDecorView());
	}

	static String text(View view) {
		return AppHost.viewText(view);
	}

	/** Whether a toast with the text showed since the last click. */
	static boolean toasted(String text) {
		// A toast with no custom view compares as "", so it never matches non-empty text.
		BooleanSupplier shown = () -> shadowOf(app()).getShownToasts().stream()
				.anyMatch(t -> text.equals(t.getView() != null ? AppHost.viewText(t.getView()) : ""));
		// After waiting, the supplier is checked once more, and that result is returned rather
		// than anything waitUntil gives back.
		AppHost.waitUntil(shown);
		return shown.getAsBoolean();
	}

	static List<Treasure> treasuresOf(CompetitioningActivity hunt) throws Exception {
		// Reads the treasures of the hunt's event from the server through EventService. Tests
		// index this list by box order.
		return EventService.getInstance().queryTreasuresByEvent(hunt.event);
	}

	@Test
	public void job42EntersAHuntAndChecksInAtTheStart() throws Exception {
		CompetitioningActivity hunt = enterHunt(SPRING_PLACE, R.id.around_second_tab, SPRING);
		assertTrue(AppHost.screenText(hunt).contains(SPRING));
		// The map view must be given real space on screen.
		assertHasRoom(find(hunt.getWindow().getDecorView(), MapView.class));
		// The radar button stays hidden until the equipment panel is opened.
		assertFalse(hunt.findViewById(R.id.celebrate_radar_button).isShown());
		// The cache key joins the literal, user id, event id and current batch with no separators.
		// The value is awaited because it may be written after the screen appears.
		String key = "beginSignin" + app().currentUser.id + hunt.event.getEventId() + hunt.event.getCurrentBatch();
		AppHost.waitUntil(() -> "beginSignin".equals(app().cache.getAsString(key)));
		assertEquals("beginSignin", app().cache.getAsString(key));
	}

	@Test
	public void job43ClaimsTwoSkipsACancelledOneAndStopsAtTheLimit() throws Exception {
		double[] start = { 39.9140, 116.3200 };
		// Four boxes lie 60 m apart along one meridian, with a limit of 2. Trace: box 0 is
		// claimed, box 1 is cancelled, box 2 is claimed, and box 3 gets the limit message. The
		// server then holds isGet "1", "0", "1" for the first three.
		double[][] boxes = { north(start, 60), north(start, 120), north(start, 180), north(start, 240) };
		CompetitioningActivity hunt = enterHunt(start, R.id.around_second_tab, newHunt(start, 2, boxes));
		walk(boxes[0]);
		assertTrue(dialogShown(str(R.string.treasure_dialog_title)));
		// In this treasure dialog, btnNegative claims the box and opens the celebration screen.
		clickDialog(R.id.btnNegative);
		AppHost.next(hunt, CelebrateActivtiy.class);
		walk(boxes[1]);
		assertTrue(dialogShown(str(R.string.treasure_dialog_title)));
		clickDialog(R.id.btnPositive);
		// Three metres past the cancelled box is still inside its 10 m radius. The cancelled
		// treasure must not prompt again.
		walk(north(boxes[1], 3));
		assertEquals(null, shownDialog(str(R.string.treasure_dialog_title)));
		walk(boxes[2]);
		// This dialog is found as the latest dialog, not by its title. It must name the third
		// box's prize.
		assertTrue(text(ShadowDialog.getLatestDialog()).contains("Prize 2"));
		clickDialog(R.id.btnNegative);
		AppHost.next(hunt, CelebrateActivtiy.class);
		walk(boxes[3]);
		Dialog limit = shownDialog(str(R.string.treasure_dialog_title));
		assertTrue(text(limit).contains("每人最多获取2个宝藏，你已获取2个"));
		// At the limit the dialog only informs: the claim button is hidden.
		assertFalse(limit.findViewById(R.id.btnNegative).isShown());
		List<Treasure> found = treasuresOf(hunt);
		assertEquals("1", found.get(0).getIsGet());
		assertEquals("0", found.get(1).getIsGet());
		assertEquals("1", found.get(2).getIsGet());
	}

	@Test
	public void job44AGoldenKeyWrongThenRight() throws Exception {
		double[] fountain = { 39.9070, 116.3230 };
		// Starts 300 m south, so the fountain is out of range until walk() moves there.
		CompetitioningActivity hunt = enterHunt(north(fountain, -300), R.id.around_first_tab, GOLDEN);
		walk(fountain);
		Dialog dialog = shownDialog(str(R.string.treasure_dialog_title));
		assertTrue(text(dialog).contains("请输入金钥匙"));
		((TextView) dialog.findViewById(R.id.inputField)).setText("SPRING");
		dialog.findViewById(R.id.btnNegative).performClick();
		assertEquals(str(R.string.hint_wrong_golden_key), toast());
		((TextView) dialog.findViewById(R.id.inputField)).setText("FOUNTAIN");
		dialog.findViewById(R.id.btnNegative).performClick();
		AppHost.next(hunt, CelebrateActivtiy.class);
		// Index 1 is the golden-key treasure in this seeded hunt's order.
		assertEquals("1", treasuresOf(hunt).get(1).getIsGet());
	}

	@Test
	public void job45TheRadarRevealsTreasuresNearby() throws Exception {
		CompetitioningActivity hunt = enterHunt(SPRING_PLACE, R.id.around_second_tab, SPRING);
		tap(hunt, R.id.event_equip_icon);
		assertTrue(hunt.findViewById(R.id.celebrate_radar_button).isShown());
		// The radar starts with 3 uses, and one tap uses one.
		assertEquals("可用次数:3", text(hunt.findViewById(R.id.celebrate_radar_stock)));
		tap(hunt, R.id.celebrate_radar_button);
		assertTrue(find(hunt.getWindow().getDecorView(), RippleView.class).isShown());
		// Opening the panel again refreshes the stock label, which should now read 2.
		tap(hunt, R.id.event_equip_icon);
		assertEquals("可用次数:2", text(hunt.findViewById(R.id.celebrate_radar_stock)));
	}

	@Test
	public void job46TheCompassPointsAtTheNearestTreasure() throws Exception {
		CompetitioningActivity hunt = enterHunt(SPRING_PLACE, R.id.around_second_tab, SPRING);
		tap(hunt, R.id.event_equip_icon);
		tap(hunt, R.id.celebrate_compass_button);
		RotatingImageView arrow = find(hunt.getWindow().getDecorView(), RotatingImageView.class);
		// The arrow is awaited because it may appear after the tap returns.
		AppHost.waitUntil(arrow::isShown);
		assertTrue(arrow.isShown());
		tap(hunt, R.id.event_equip_icon);
		assertEquals("可用次数:2", text(hunt.findViewById(R.id.celebrate_compass_stock)));
	}

	/** Opens the next question of the equipment panel and ticks the answers. */
	static Dialog question(CompetitioningActivity hunt) {
		tap(hunt, R.id.event_equip_icon);
		tap(hunt, R.id.celebrate_question_button);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Ticks each listed answer by matching the adapter item's toString, then submits with the
	 * negative button. With no answers, nothing is ticked before submitting.
	 */
	static void answer(Dialog dialog, String... answers) {
		ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
		for (String a : answers) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (a.equals(list.getAdapter().getItem(i).toString())) {
					list.performItemClick(null, i, i);
				}
			}
		}
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the main-looper work queued by the submit, so a toast is there when the caller
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void job47AnsweredQuestionsAreNotOfferedAgain() throws Exception {
		CompetitioningActivity hunt = enterHunt(new double[] { 39.9060, 116.3970 }, R.id.around_first_tab, PUZZLE);
		// The panel counts the questions the screen has loaded by the time it opens.
		AppHost.waitUntil(() -> hunt.unansweredQuestions.size() == 2);
		tap(hunt, R.id.event_equip_icon);
		assertEquals("数量:2", text(hunt.findViewById(R.id.celebrate_question_stock)));
		tap(hunt, R.id.event_equip_icon);
		// Submitting with nothing ticked must give the select-answer hint instead of an answer
		// check.
		answer(question(hunt));
		assertEquals(str(R.string.hint_select_answer), toast());
		Dialog near = question(hunt);
		assertTrue(text(near).contains("moat"));
		// A wrong answer leaves the question in the list, so the next question() shows the same
		// one.
		answer(near, "Yangtze River");
		assertEquals("Wrong answer", toast());
		// The correct answer. The test then waits for compassButton to become disabled before
		// reading the count.
		answer(question(hunt), "Tonghui River");
		AppHost.waitUntil(() -> !hunt.compassButton.isEnabled());
		tap(hunt, R.id.event_equip_icon);
		assertEquals("数量:1", text(hunt.findViewById(R.id.celebrate_question_stock)));
		tap(hunt, R.id.event_equip_icon);
		Dialog next = question(hunt);
		assertTrue(text(next).contains("gates"));
		// This question takes two ticked answers in one submit.
		answer(next, "Qianmen", "Deshengmen");
		// The dialog closes at the click; the question leaves the list when the server's answer is back.
		AppHost.waitUntil(() -> hunt.unansweredQuestions.isEmpty());
		question(hunt);
		// With no questions left, the button gives a toast instead of a dialog. toasted() waits
		// for it.
		assertTrue(toasted(str(R.string.no_unanswered_questions)));
	}

	@Test
	public void job48FindsAClueAndListsIt() throws Exception {
		double[] bronze = { 39.9079, 116.3222 };
		CompetitioningActivity hunt = enterHunt(north(bronze, -300), R.id.around_first_tab, GOLDEN);
		// The clue shows within 20 m, its treasure only within 10 m.
		walk(north(bronze, 15));
		assertTrue(dialogShown(str(R.string.treasure_found_title)));
		clickDialog(R.id.btnPositive);
		// The positive button starts ClueDisplayActivity, with the clue text under
		// treasureClueContentKey.
		Intent shown = shadowOf(hunt).getNextStartedActivity();
		assertEquals(ClueDisplayActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals("Walk the bronze path from its first year.", shown.getStringExtra("treasureClueContentKey"));
		tap(hunt, R.id.event_equip_icon);
		tap(hunt, R.id.celebrate_pin_button);
		ListView clues = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		// The pin button's dialog lists the clue found, first in the list.
		assertEquals("Walk the bronze path from its first year.", clues.getAdapter().getItem(0));
	}

	@Test
	public void job49SendsAndReceivesDanmu() throws Exception {
		CompetitioningActivity hunt = enterHunt(SPRING_PLACE, R.id.around_second_tab, SPRING);
		tap(hunt, R.id.celebrate_hint_dismiss);
		assertTrue(hunt.findViewById(R.id.competition_tanmu_send_btn).isShown());
		tap(hunt, R.id.competition_tanmu_send_btn);
		// An empty field is refused with this toast.
		assertEquals(str(R.string.tanmu_too_long_or_none), toast());
		// 21 characters is also refused with the same toast.
		type(hunt, R.id.competition_tanmu_edittext, "123456789012345678901");
		tap(hunt, R.id.competition_tanmu_send_btn);
		assertEquals(str(R.string.tanmu_too_long_or_none), toast());
		type(hunt, R.id.competition_tanmu_edittext, "Over here!");
		tap(hunt, R.id.competition_tanmu_send_btn);
		View bubbles = hunt.findViewById(R.id.competition_tanmu_btn);
		AppHost.waitUntil(() -> text(bubbles).contains("Over here!"));
		assertTrue(text(bubbles).contains("Over here!"));

		String other = newPhone();
		// A second user registers, applies to the same event, and sends a type "02" message. It
		// must show in this user's bubbles without any action on the screen.
		JSONObject friend = register(other, "secret2");
		String auth = friend.getInt("id") + "/" + friend.getString("token");
		post("eventManageWebService/createEventApplication/" + auth,
				new JSONObject().put("EventApplication", new JSONObject().put("eventId", hunt.event.getEventId())).toString());
		JSONObject tanmu = new JSONObject().put("messageType", new JSONObject().put("type", "02"))
				.put("eventId", hunt.event.getEventId()).put("content", "Found one by the bridge");
		post("ezEventManageWebService/sendMessage/" + auth, new JSONObject().put("Message", tanmu).toString());
		AppHost.waitUntil(() -> text(bubbles).contains("Found one by the bridge"));
		assertTrue(text(bubbles).contains("Found one by the bridge"));
	}

	@Test
	public void job50OpensMyFriendsFromTheHunt() throws Exception {
		CompetitioningActivity hunt = enterHunt(SPRING_PLACE, R.id.around_second_tab, SPRING);
		tap(hunt, R.id.celebrate_friends_button);
		Intent friends = shadowOf(hunt).getNextStartedActivity();
		assertEquals(MyFriendsActivity.class.getName(), friends.getComponent().getClassName());
		// The friends screen is started with closeAndTransparent set to true.
		assertTrue(friends.getBooleanExtra("closeAndTransparent", false));
	}

	@Test
	public void job51SharesTheHuntMapToWeChat() throws Exception {
		// External storage is set as mounted before the hunt opens.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CompetitioningActivity hunt = enterHunt(SPRING_PLACE, R.id.around_second_tab, SPRING);
		tap(hunt, R.id.more_menu_button);
		assertMenuListReads((ListView) hunt.findViewById(R.id.global_sidemenu_listview));
		tap(hunt, R.id.competition_sidemenu_mypoint);
		Dialog share = shownDialog(str(R.string.base_gift));
		assertEquals("Share\n微信好友\n微信朋友圈\n取消", text(share));
		ListView targets = find(share.getWindow().getDecorView(), ListView.class);
		targets.performItemClick(null, 0, 0);
		AppHost.waitUntil(() -> !ShadowLog.getLogsForTag("WXAPI").isEmpty());
		// The test expects the first WXAPI log line to report that the share was not sent.
		assertTrue(ShadowLog.getLogsForTag("WXAPI").get(0).msg.contains("not sent"));
	}

	@Test
	public void job52ShowsTheGameHelpAndAToolIntro() throws Exception {
		CompetitioningActivity hunt = enterHunt(SPRING_PLACE, R.id.around_second_tab, SPRING);
		tap(hunt, R.id.help_icon);
		HelpActivity help = AppHost.next(hunt, HelpActivity.class);
		assertNotNull(help.findViewById(R.id.content_layout).getBackground());
		tap(hunt, R.id.event_equip_icon);
		tap(hunt, R.id.celebrate_weibo_logo);
		Intent intro = shadowOf(hunt).getNextStartedActivity();
		assertEquals(JieShaoActivity.class.getName(), intro.getComponent().getClassName());
		// The weibo-logo intro is started with toolType "0".
		assertEquals("0", intro.getStringExtra("toolType"));
	}

	@Test
	public void job53CountsTheDistanceWalked() throws Exception {
		CompetitioningActivity hunt = enterHunt(SPRING_PLACE, R.id.around_second_tab, SPRING);
		assertEquals("0.00米", text(hunt.findViewById(R.id.tracking_distance_text)));
		// A speed of 1.2 is reported from the next walk on.
		System.setProperty("stub.location.speed", "1.2");
		walk(SPRING_PLACE);
		// A 40 m move north: the distance must read 40.0 to 49.9 m.
		walk(north(SPRING_PLACE, 40));
		String distance = text(hunt.findViewById(R.id.tracking_distance_text));
		assertTrue(distance, distance.matches("4\\d\\.\\d米"));
		assertTrue(text(hunt.findViewById(R.id.tracking_calorie_text)).endsWith("大卡"));
		assertTrue(text(hunt.findViewById(R.id.tracking_time_text)).contains("秒"));
	}

	@Test
	public void job54ShowsTheGpsAccuracyAndNoRouteSignIn() throws Exception {
		CompetitioningActivity hunt = enterHunt(SPRING_PLACE, R.id.around_second_tab, SPRING);
		walk(SPRING_PLACE);
		tap(hunt, R.id.event_locate_icon);
		// The locate icon shows a good-signal dialog after a report at the place.
		assertTrue(dialogShown(str(R.string.gpsSignal_good_title)));
		clickDialog(R.id.btnPositive);
		// Once that dialog is closed, no sign-in dialog and no second signal dialog may remain.
		assertEquals(null, shownDialog(str(R.string.signin_dialog_title)));
		assertEquals(null, shownDialog(str(R.string.gpsSignal_good_title)));
	}

	@Test
	public void job55LeavesTheHuntAndEntersAgain() throws Exception {
		CompetitioningActivity hunt = enterHunt(SPRING_PLACE, R.id.around_second_tab, SPRING);
		// The title bar's Back and the Back key ask alike: Cancel stays, Confirm leaves.
		tap(hunt, R.id.common_title_text);
		assertTrue(dialogShown(str(R.string.tip)));
		// In this confirmation dialog, btnPositive is Cancel and btnNegative is Confirm.
		clickDialog(R.id.btnPositive);
		assertFalse(hunt.isFinishing());
		hunt.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		clickDialog(R.id.btnNegative);
		assertTrue(hunt.isFinishing());
		tap(page, R.id.id_htv_in);
		assertTrue(AppHost.screenText(AppHost.next(page, CompetitioningActivity.class)).contains(SPRING));
	}

	@Test
	public void job101CelebratesAFoundTreasureUntilItsSoundEnds() throws Exception {
		double[] start = { 39.9140, 116.3300 };
		double[] box = north(start, 60);
		CompetitioningActivity hunt = enterHunt(start, R.id.around_second_tab, newHunt(start, 1, box));
		walk(box);
		assertTrue(dialogShown(str(R.string.treasure_dialog_title)));
		clickDialog(R.id.btnNegative);
		CelebrateActivtiy party = AppHost.next(hunt, CelebrateActivtiy.class);
		// The celebration screen closes on its own. With each sound lasting 2000 ms, that happens
		// about two seconds in.
		AppHost.waitUntil(party::isFinishing);
		assertTrue(party.isFinishing());
	}

	@Test
	public void job120AFoundTreasureAlertsAndCancelSkipsIt() throws Exception {
		double[] start = { 39.9140, 116.3400 };
		double[] box = north(start, 60);
		enterHunt(start, R.id.around_second_tab, newHunt(start, 1, box));
		NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		walk(box);
		assertTrue(dialogShown(str(R.string.treasure_dialog_title)));
		// While the prompt is open there is exactly one notification and a held wake lock.
		// Cancelling must remove both.
		assertEquals(1, shadowOf(notifications).size());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		clickDialog(R.id.btnPositive);
		assertEquals(0, shadowOf(notifications).size());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Two metres further inside the skipped box's range must not alert again.
		walk(north(box, 2));
		assertEquals(null, shownDialog(str(R.string.treasure_dialog_title)));
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void job121TheHeadingTurnsMyMarker() throws Exception {
		SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		// The orientation sensor is registered before the hunt opens.
		shadowOf(sensors).addSensor(orientation);
		CompetitioningActivity hunt = enterHunt(SPRING_PLACE, R.id.around_second_tab, SPRING);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
				.setValues(new float[] { 90.4f, 0, 0 }).build());
		// With zero tolerance, a heading of 90.4 must reach compassDirection as exactly 90.
		assertEquals(90f, hunt.compassDirection, 0f);
	}

	@Test
	public void job122TicksEveryMinute() throws Exception {
		CompetitioningActivity hunt = enterHunt(SPRING_PLACE, R.id.around_second_tab, SPRING);
		int before = myTracks().length();
		// Moves the main looper's clock forward 61 s, so one minute's tick runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(text(hunt.findViewById(R.id.tracking_time_text)).startsWith("1分"));
		// The minute's tick uploads the device's position.
		AppHost.waitUntil(() -> myTracks().length() > before);
		// Exactly one position is uploaded. Entry 0 is the newest and must carry the place.
		assertEquals(before + 1, myTracks().length());
		assertEquals(SPRING_PLACE[0], myTracks().optJSONObject(0).optDouble("latitude"), 1e-6);
	}

	/** The positions the server holds for the app's user, newest first. */
	private static JSONArray myTracks() {
		try {
			JSONArray tracks = post("locationWebService/getLocation/" + app().currentUser.id + "/" + app().currentUser.token,
					"{}").getJSONObject("LocationTrackResponse").optJSONArray("results");
			// A missing results array counts as empty, so length() and optJSONObject still work.
			return tracks == null ? new JSONArray() : tracks;
		} catch (Exception e) {
			// Checked exceptions are rethrown as AssertionError, so the lambdas passed to
			// waitUntil can call this method.
			throw new AssertionError(e);
		}
	}
}
