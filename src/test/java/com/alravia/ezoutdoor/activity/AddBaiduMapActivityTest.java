package com.alravia.ezoutdoor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alravia.ezoutdoor.AppHost;
import com.alravia.ezoutdoor.AppTest;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.Treasure;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The treasure map's distance rule (DistanceUtil): no new treasure point within 20 m of one already set. */
public class AddBaiduMapActivityTest extends AppTest {

	@After
	public void leave() {
		System.clearProperty("stub.location.latitude");
		System.clearProperty("stub.location.longitude");
	}

	/** Moves the device to the latitude (longitude 116.3180), waits for the next fix and taps the add button. */
	private static String addHere(AddBaiduMapActivity map, String latitude) {
		System.setProperty("stub.location.latitude", latitude);
		System.setProperty("stub.location.longitude", "116.3180");
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		click(map, R.id.add_treasure_map);
		return ShadowToast.getLatestToast() == null ? null : AppHost.viewText(ShadowToast.getLatestToast().getView());
	}

	@Test
	public void aPointWithin20MetresOfATreasureIsRefused() {
		Event event = new Event();
		event.setLatitude(39.9155);
		event.setLongitude(116.3180);
		Treasure hidden = new Treasure();
		hidden.setPointX(116.3180);
		hidden.setPointY(39.9155);
		ArrayList<Treasure> treasures = new ArrayList<Treasure>();
		treasures.add(hidden);
		Intent intent = new Intent(app(), AddBaiduMapActivity.class).putExtra("event", event).putExtra("treasures", treasures);
		AddBaiduMapActivity map = Robolectric.buildActivity(AddBaiduMapActivity.class, intent).setup().get();
		// 11 m north of the treasure, then 33 m.
		assertEquals("该位置的附近已设置宝藏点", addHere(map, "39.9156"));
		assertNull(addHere(map, "39.9158"));
		assertTrue(map.hasNewPoint);
	}
}
