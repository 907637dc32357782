/*
 * Tests the treasure-hiding map and the screens reached from it: placing, dragging and deleting
 * treasures by tapping the map, searching for an address, discarding everything with the meeting
 * place, the review list and its result, publishing the hunt with a logo, editing the treasures of
 * an existing event, and the help screen. Each test logs in a fresh user and opens the map through
 * openHidingMap, then places treasures with tapAndPress at offsets from the app's location
 * computed by here. createEvent, tapFirstRow and treasuresOf are package-private and static, so
 * other tests in the package reuse them to prepare server data and read it back. Checks read the
 * activity's treasures and address fields as well as the server's replies.
 */
package com.alravia.ezoutdoor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Point;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alravia.ezoutdoor.AppHost;
import com.alravia.ezoutdoor.AppTest;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.baidu.mapapi.model.LatLng;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 35-41: hiding treasures on the map, the list review, publishing the hunt, editing my hunt's treasures, the help. */
public class CreateHuntTest extends AppTest {

	/**
	 * Each call registers a new user, so every map opened starts with no treasures of its own.
	 */
	private static AddTreasureBaiduMapActivity openHidingMap() throws Exception {
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		tap(main, R.id.second_item);
		return AppHost.next(main, AddTreasureBaiduMapActivity.class);
	}

	/**
	 * Offsets are in degrees from the app's current location: 0.0006 of latitude is about 111 km ×
	 * 0.0006 ≈ 67 m, enough to keep the tapped points apart on the map.
	 */
	private static LatLng here(double north, double east) {
		return new LatLng(app().location.latitude + north, app().location.longitude + east);
	}

	/** Taps the map at the point, types the text (if any) into the popup and presses the popup's button. */
	private static void tapAndPress(AddTreasureBaiduMapActivity map, LatLng at, String text, int button) {
		// The tap opens the info popup inside the map view; a null text leaves the popup's content
		// as it is before the button is pressed.
		MerchantMapTest.tap(map.mapView, map.baiduMap, at);
		if (text != null) {
			((EditText) map.mapView.findViewById(R.id.info_popup_content)).setText(text);
		}
		map.mapView.findViewById(button).performClick();
		// The condition is true at once, so the wait ends at its first check before the caller
		// reads the result.
		AppHost.waitUntil(() -> true);
	}

	/** An event of the user with one treasure, as a finished publish leaves it on the server; returns its id. */
	static int createEvent(int userId, String token, String name) throws Exception {
		// The server takes seconds, so the event starts one hour from now (now + 3600) and ends
		// two hours from now (now + 7200).
		long now = System.currentTimeMillis() / 1000;
		// pointX carries the longitude and pointY the latitude, matching the event's own
		// coordinates.
		JSONObject treasure = new JSONObject().put("treasureName", "藏宝点1").put("prizeName", "A cup")
				.put("pointX", 116.3180).put("pointY", 39.9155);
		JSONObject event = new JSONObject().put("eventName", name).put("eventContent", "Find the cup").put("eventType", 15)
				.put("eventStartTime", now + 3600).put("eventEndTime", now + 7200).put("latitude", 39.9155)
				.put("longitude", 116.3180).put("addressNameInfo", "Park gate").put("eventOpened", 1)
				.put("treasureList", new JSONArray().put(treasure));
		// The new event's id is read from LocationTrackResponse.results.result.
		return post("ezEventManageWebService/createTreasureEvent/" + userId + "/" + token,
				new JSONObject().put("Event", event).toString()).getJSONObject("LocationTrackResponse")
				.getJSONObject("results").getInt("result");
	}

	/** Waits for the list's first row and taps it. */
	static void tapFirstRow(ListView list) {
		// Rows are counted with the headers included, so the wait needs at least one row more than
		// the header count.
		AppHost.waitUntil(() -> list.getCount() > list.getHeaderViewsCount());
		int row = list.getHeaderViewsCount();
		// The first data row's position equals the header count, e.g. 1 with one header, and the
		// same number picks its child on the assumption that the list is scrolled to the top.
		list.performItemClick(list.getChildAt(row), row, 0);
	}

	/** The event's treasures as the server holds them, asked with the current user's token. */
	static JSONArray treasuresOf(int eventId) throws Exception {
		JSONObject query = new JSONObject().put("Treasure", new JSONObject().put("eventId", eventId));
		// The query uses the current user's id and token, so a user must be logged in in the app
		// before this is called.
		return post("ezTreasureManageWebService/queryTreasureInfoByPropertySelective/" + app().currentUser.id + "/"
				+ app().currentUser.token, query.toString()).getJSONObject("PagerResponse").getJSONObject("pagerModel")
				.getJSONArray("list");
	}

	@Test
	public void hidesTreasuresByTappingThenDragsAndDeletesOne() throws Exception {
		AddTreasureBaiduMapActivity map = openHidingMap();
		assertTrue(map.mapView.getHeight() > 0);
		tapAndPress(map, here(0, 0), "A cup", R.id.info_popup_confirm);
		tapAndPress(map, here(0, -0.0006), "A cap", R.id.info_popup_confirm);
		tapAndPress(map, here(-0.0006, 0), "A map", R.id.info_popup_confirm);
		// The fourth tap is skipped instead of confirmed, and the count of 3 checks that skipping
		// adds no treasure.
		tapAndPress(map, here(-0.0006, -0.0006), null, R.id.info_popup_skip);
		assertEquals(3, map.treasures.size());
		assertEquals("A cap", map.treasures.get(1).getPrizeName());
		// The first treasure also set the meeting place, named from the reverse geocode.
		assertEquals("海淀区西三环中路10号", map.address.address);

		// Both points are turned into screen pixels by the map's projection, so the drag goes from
		// the second treasure to a point 0.0003 degrees north and east of it.
		Point from = map.baiduMap.getProjection().toScreenLocation(here(0, -0.0006));
		Point to = map.baiduMap.getProjection().toScreenLocation(here(0.0003, -0.0003));
		long now = SystemClock.uptimeMillis();
		map.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
		map.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, to.x, to.y, 0));
		map.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, to.x, to.y, 0));
		// The dragged treasure's longitude must be within 0.00002 degrees of the drop point.
		assertEquals(here(0.0003, -0.0003).longitude, map.treasures.get(1).getPointX(), 0.00002);

		// Tapping the third treasure's spot and pressing delete removes A map, and the two others
		// keep their order.
		tapAndPress(map, here(-0.0006, 0), null, R.id.info_popup_delete);
		assertEquals(2, map.treasures.size());
		assertEquals("A cup", map.treasures.get(0).getPrizeName());
		assertEquals("A cap", map.treasures.get(1).getPrizeName());
	}

	@Test
	public void searchMovesTheMapToTheAddressOrTellsNothingWasFound() throws Exception {
		AddTreasureBaiduMapActivity map = openHidingMap();
		View panel = map.findViewById(R.id.layout_panel);
		assertEquals(View.GONE, panel.getVisibility());
		click(map, R.id.imageview_toggle_button);
		assertEquals(View.VISIBLE, panel.getVisibility());
		type(map, R.id.city_edit_text, "上海市");
		type(map, R.id.address_edit_text, "外滩");
		click(map, R.id.textview_locate_button);
		assertEquals(View.GONE, panel.getVisibility());
		// The map now centres on the Bund of the place list.
		Point bund = map.baiduMap.getProjection().toScreenLocation(new LatLng(31.2400, 121.4905));
		// The Bund must lie within 2 pixels of the map view's centre on both axes.
		assertTrue(Math.abs(bund.x - map.mapView.getWidth() / 2) < 2 && Math.abs(bund.y - map.mapView.getHeight() / 2) < 2);

		click(map, R.id.imageview_toggle_button);
		type(map, R.id.address_edit_text, "Atlantis");
		click(map, R.id.textview_locate_button);
		assertEquals(str(R.string.title_no_search_address_tips), toast());
	}

	@Test
	public void deletingTheMeetingPlaceDiscardsAllTreasures() throws Exception {
		AddTreasureBaiduMapActivity map = openHidingMap();
		tapAndPress(map, here(0, 0), "A cup", R.id.info_popup_confirm);
		tapAndPress(map, here(-0.0006, 0), "A cap", R.id.info_popup_confirm);
		// Tapping at the meeting place's own coordinates and pressing delete asks for
		// confirmation; the positive button then clears every treasure.
		tapAndPress(map, new LatLng(map.address.latitude, map.address.longitude), null, R.id.info_popup_delete);
		assertTrue(dialogShown(str(R.string.treasure_edit_discard_title)));
		clickDialog(R.id.btnPositive);
		assertEquals(0, map.treasures.size());
	}

	@Test
	public void reviewsAndEditsTheListAndMeetingPlaceAndComesBack() throws Exception {
		AddTreasureBaiduMapActivity map = openHidingMap();
		tapAndPress(map, here(0, 0), "A cup", R.id.info_popup_confirm);
		tapAndPress(map, here(0, -0.0006), "A cap", R.id.info_popup_confirm);
		// The review is started for a result; the test builds it itself from the recorded intent,
		// passed through parcelled, and later hands its result back to the map.
		click(map, R.id.nav_next_button);
		IntentForResult review = shadowOf(map).getNextStartedActivityForResult();
		AddEditEventTranslateActivity list = Robolectric.buildActivity(AddEditEventTranslateActivity.class,
				parcelled(review.intent)).setup().get();
		// The screen lists each prize under its number, then the meeting place heading and the
		// geocoded address.
		assertTrue(AppHost.screenText(list).contains("1\nA cup\n2\nA cap\nMeeting place\n海淀区西三环中路10号"));
		ListView prizes = (ListView) list.findViewById(R.id.lv_all_treasure_find);
		TextView prize = (TextView) prizes.getChildAt(1).findViewById(R.id.treasure_address_text);
		// Each field is focused before its text changes, as a user's edit would be.
		prize.requestFocus();
		prize.setText("A hat");
		ListView places = (ListView) list.findViewById(R.id.lv_location_from_user_clicked);
		TextView place = (TextView) places.getChildAt(0).findViewById(R.id.et_user_input);
		place.requestFocus();
		// A name of only spaces is refused with the location_hint toast and the screen stays open;
		// after a real name Back finishes it.
		place.setText("  ");
		click(list, R.id.ht_header_back);
		assertEquals(str(R.string.location_hint), toast());
		place.setText("North gate");
		click(list, R.id.ht_header_back);
		assertTrue(list.isFinishing());
		// The list's result code and parcelled result intent are delivered to the map by hand,
		// which then holds the edited prize and place.
		shadowOf(map).receiveResult(review.intent, shadowOf(list).getResultCode(), parcelled(shadowOf(list).getResultIntent()));
		assertEquals("A hat", map.treasures.get(1).getPrizeName());
		assertEquals("North gate", map.address.address);
	}

	/** Turns the day wheel of the form's time picker one day on and sets the time. */
	private static void pickNextDay(Activity form, int field) {
		click(form, field);
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		NumberPicker day = (NumberPicker) picker.findViewById(R.id.day);
		// setValue does not notify the listener, so the change from 3 to 4 is reported to it
		// directly before the dialog is confirmed.
		day.setValue(4);
		shadowOf(day).getOnValueChangeListener().onValueChange(day, 3, 4);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.waitUntil(() -> true);
	}

	@Test
	public void publishesTheHuntWithItsLogoAndFindsItInMyEvents() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AddTreasureBaiduMapActivity map = openHidingMap();
		// With no treasure placed, confirming only shows the error_no_current_treasure toast.
		click(map, R.id.button_confirm_btn);
		assertEquals(str(R.string.error_no_current_treasure), toast());
		tapAndPress(map, here(0, 0), "A cup", R.id.info_popup_confirm);
		click(map, R.id.button_confirm_btn);
		AddEventActivity form = AppHost.next(map, AddEventActivity.class);
		type(form, R.id.et_input_title, "Park hunt");
		type(form, R.id.et_input_description, "Find the cup");
		type(form, R.id.et_input_token, "4321");
		pickNextDay(form, R.id.ht_input_start_time);
		pickNextDay(form, R.id.ht_input_end_time);

		click(form, R.id.iv_input_logo);
		// The dialog's first button is labelled gallery and picks a photo.
		assertEquals(str(R.string.photo_gallery), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive)).getText());
		clickDialog(R.id.btnPositive);
		pickAndCrop(form);

		// A limit that is no number is told, and nothing is saved.
		type(form, R.id.et_input_equipment_limit, "three");
		tap(form, R.id.btn_add_new_virtual_guide_submit);
		// A limit that is not a number shows the NumberFormatException message as is, and no
		// dialog is left showing.
		assertEquals("For input string: \"three\"", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		type(form, R.id.et_input_equipment_limit, "3");
		tap(form, R.id.btn_add_new_virtual_guide_submit);
		assertEquals(str(R.string.event_upload_success), toast());
		MainActivity main = AppHost.next(form, MainActivity.class);
		tap(main, R.id.sixth_item);
		IEventActivtiy mine = AppHost.next(main, IEventActivtiy.class);
		AppHost.waitUntil(() -> AppHost.screenText(mine).contains("Park hunt"));
		assertTrue(AppHost.screenText(mine).contains("Park hunt"));

		// The event's id is known once the upload has finished; the saved event is then fetched
		// from the server by that id.
		int id = form.event.getEventId();
		JSONObject saved = post("eventManageWebService/getEventByEventId/" + id + "/0/0", "{}")
				.getJSONObject("LocationTrackResponse").getJSONObject("results");
		assertEquals("4321", saved.getString("eventToken"));
		// The saved end lies exactly 24 × 3600 = 86400 seconds after the start, which must be more
		// than 23 hours from now.
		assertEquals(24 * 3600, saved.getInt("eventEndTime") - saved.getInt("eventStartTime"));
		assertTrue(saved.getInt("eventStartTime") > System.currentTimeMillis() / 1000 + 23 * 3600);
		// A 200 from the event image URL shows the cropped logo reached the server.
		HttpURLConnection logo = (HttpURLConnection) new URL(ImageUrls.getEventImageUrl(id)).openConnection();
		assertEquals(200, logo.getResponseCode());
	}

	@Test
	public void editsTheTreasuresOfMyEvent() throws Exception {
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		// The event is created on the server before My events opens, so the list's first row is
		// this event.
		int id = createEvent(app().currentUser.id, app().currentUser.token, "Lake hunt");
		tap(main, R.id.sixth_item);
		IEventActivtiy mine = AppHost.next(main, IEventActivtiy.class);
		tapFirstRow((ListView) mine.findViewById(R.id.listView));
		EventActivity page = AppHost.next(mine, EventActivity.class);
		AppHost.waitUntil(() -> page.findViewById(R.id.layout_add_treasure).isShown());
		click(page, R.id.layout_add_treasure);
		AddTreasureBaiduMapActivity map = AppHost.next(page, AddTreasureBaiduMapActivity.class);
		// The map loads the event's one treasure from the server before a second is added.
		AppHost.waitUntil(() -> map.treasures.size() == 1);
		assertEquals("A cup", map.treasures.get(0).getPrizeName());
		tapAndPress(map, here(0.001, 0), "A hat", R.id.info_popup_confirm);
		// A non-zero treasure id shows the new treasure has been saved; the server then lists two,
		// the new one second.
		AppHost.waitUntil(() -> map.treasures.get(1).getTreasureId() != 0);
		JSONArray saved = treasuresOf(id);
		assertEquals(2, saved.length());
		assertEquals("A hat", saved.getJSONObject(1).getString("prizeName"));
	}

	@Test
	public void helpShowsOnTheFirstVisitAndOnTheHelpButton() throws Exception {
		AddTreasureBaiduMapActivity map = openHidingMap();
		// Idling the main looper for two seconds lets the map start the help screen by itself on
		// the first visit.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		AddTreasureHelpActivity help = AppHost.next(map, AddTreasureHelpActivity.class);
		long now = SystemClock.uptimeMillis();
		// A single down-up touch anywhere on the help screen finishes it.
		help.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		help.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(help.isFinishing());
		click(map, R.id.imageview_help_button);
		AppHost.next(map, AddTreasureHelpActivity.class);

		// Later visits open no help by themselves.
		AddTreasureBaiduMapActivity again = openHidingMap();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertNull(shadowOf(again).getNextStartedActivity());
	}
}
