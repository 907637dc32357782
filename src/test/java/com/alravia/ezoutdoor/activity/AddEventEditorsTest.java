/*
 * Builds the add-event editor screens directly with Robolectric, each with the intent extras it
 * reads, and checks the result intent it sets: the location picker returns an Address, the
 * treasure list returns the remaining treasures with the address and index it was given, and the
 * more-settings screen returns the edited Event. parkGate supplies the starting place for the
 * first two. Results are read from the activity shadow's result intent.
 */
package com.alravia.ezoutdoor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alravia.ezoutdoor.AppHost;
import com.alravia.ezoutdoor.AppTest;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.Address;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.Treasure;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 72: the editors no screen starts, opened with the extras they read; each hands back what the add-event form reads. */
public class AddEventEditorsTest extends AppTest {

	/**
	 * Builds a new Address on each call, named Park gate at 39.9155, 116.3180, so no test shares
	 * one instance with another.
	 */
	private static Address parkGate() {
		Address place = new Address();
		place.address = "Park gate";
		place.latitude = 39.9155;
		place.longitude = 116.3180;
		return place;
	}

	@Test
	public void locationPickerReturnsTheTappedPlaceWithTheTypedName() {
		AddEventBaiduMapActivity picker = Robolectric.buildActivity(AddEventBaiduMapActivity.class,
				new Intent(app(), AddEventBaiduMapActivity.class).putExtra("address", parkGate())).setup().get();
		// A positive height shows the map view was laid out before it is tapped.
		assertTrue(picker.mapView.getHeight() > 0);
		TextView name = (TextView) picker.findViewById(R.id.address_input);
		// The place is named by the reverse geocode on opening and after each tap.
		assertEquals("海淀区西三环中路10号", name.getText().toString());
		// The tap is converted from the LatLng to a screen point on the map view; the wait that
		// follows has a condition that is true at once, so it ends at its first check before the
		// new name is read.
		MerchantMapTest.tap(picker.mapView, picker.baiduMap, new LatLng(39.9075, 116.3225));
		AppHost.waitUntil(() -> true);
		assertEquals("海淀区复兴路甲9号", name.getText().toString());
		// The typed name replaces the geocoded one, while the city and coordinates stay those of
		// the tapped point; the latitude must be within 0.0002 of 39.9075.
		name.setText("Museum steps");
		click(picker, R.id.right_button);
		Address place = (Address) shadowOf(picker).getResultIntent().getSerializableExtra("address");
		assertEquals("Museum steps", place.address);
		assertEquals("北京市", place.city);
		assertEquals(39.9075, place.latitude, 0.0002);
	}

	@Test
	public void treasureListDeletesASwipedRowAndReturnsTheRest() {
		ArrayList<Treasure> treasures = new ArrayList<Treasure>();
		for (String prize : new String[] { "A cup", "A cap" }) {
			Treasure treasure = new Treasure();
			treasure.setTreasureName(prize);
			treasure.setPrizeName(prize);
			treasures.add(treasure);
		}
		// The index 3 differs from the list length of 2 and must come back unchanged in the
		// result.
		Intent intent = new Intent(app(), AddEventTranslateActivity.class).putExtra("treasures", treasures)
				.putExtra("treasureIndex", 3).putExtra("address", parkGate()).putExtra("isAddressAdded", true);
		AddEventTranslateActivity lists = Robolectric.buildActivity(AddEventTranslateActivity.class, intent).setup().get();
		assertTrue(AppHost.screenText(lists).contains("Park gate"));

		ListView rows = (ListView) lists.findViewById(R.id.addevent_treasures_translate_list);
		View first = rows.getChildAt(0);
		// The gesture starts at the vertical middle of the first row and moves from x 250 to x
		// 100, a leftward swipe of 150 pixels over 100 ms, which opens a popup menu for that row.
		float y = first.getTop() + first.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 250, y, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, y, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, y, 0));
		// The popup's first child is the delete entry; clicking it removes A cup, leaving A cap as
		// the only treasure.
		View menu = shadowOf(app()).getLatestPopupWindow().getContentView();
		assertEquals(str(R.string.treasure_delete), ((TextView) ((ViewGroup) menu).getChildAt(0)).getText());
		((ViewGroup) menu).getChildAt(0).performClick();

		// The map button sets the result with the remaining treasures, the address and the index.
		click(lists, R.id.addevent_translate_map_button);
		Bundle result = shadowOf(lists).getResultIntent().getExtras();
		ArrayList<?> rest = (ArrayList<?>) result.getSerializable("treasures");
		assertEquals(1, rest.size());
		assertEquals("A cap", ((Treasure) rest.get(0)).getPrizeName());
		assertEquals("Park gate", ((Address) result.getSerializable("address")).address);
		assertEquals(3, result.getInt("treasureIndex"));
	}

	@Test
	public void moreSettingsReturnTheEventWithItsPasswordAndPrivacy() throws Exception {
		startLoggedIn(newPhone(), "secret1");
		Event event = new Event();
		// Times are in seconds: 1797596280 minus 1797509880 is 86400, so the event lasts exactly
		// one day.
		event.setEventStartTime(1797509880);
		event.setEventEndTime(1797596280);
		event.setContactNumber("13900000000");
		// The limit under key "0" starts at 3 and is replaced by the 5 typed into use_limit.
		event.getEquipUseRestrict().put("0", 3);
		// The event starts open (1); choosing private in the dialog must turn it into 0.
		event.setEventOpened(1);
		AddEventMoreActivity more = Robolectric.buildActivity(AddEventMoreActivity.class,
				new Intent(app(), AddEventMoreActivity.class).putExtra("event", event)).setup().get();
		click(more, R.id.opened);
		// The open/private dialog's second button makes the event private.
		clickDialog(R.id.btnNegative);
		type(more, R.id.token, "4321");
		type(more, R.id.use_limit, "5");
		click(more, R.id.right_button);
		Event result = (Event) shadowOf(more).getResultIntent().getSerializableExtra("event");
		assertEquals(0, (int) result.getEventOpened());
		assertEquals("4321", result.getEventToken());
		assertEquals(5, (int) result.getEquipUseRestrict().get("0"));
	}
}
