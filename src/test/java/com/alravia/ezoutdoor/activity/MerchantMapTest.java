/*
 * Opens the merchant map from the main screen's find tab, with the device's position set through
 * system properties that the location source reads. The tests wait for the merchants loaded after
 * the fix, and tap markers by turning a LatLng into screen pixels through the map's projection.
 * The page and call links are checked through the intents the map starts. After every test the
 * position properties are cleared, so later tests get the default position.
 */
package com.alravia.ezoutdoor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.alravia.ezoutdoor.AppHost;
import com.alravia.ezoutdoor.AppTest;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.MerChant;
import com.baidu.mapapi.model.LatLng;

import org.junit.After;
import org.junit.Test;

/** Jobs 87, 91 and 94 through the Baidu stand-in: the device's fix reaches the merchant map, which shows the merchants near it. */
public class MerchantMapTest extends AppTest {

	@After
	public void leave() {
		System.clearProperty("stub.location.latitude");
		System.clearProperty("stub.location.longitude");
	}

	/** Taps the map view at the point, as a finger does. */
	public static void tap(com.baidu.mapapi.map.MapView view, com.baidu.mapapi.map.BaiduMap map, LatLng at) {
		// The point's pixel comes from the map's current projection, so the tap lands on a marker
		// only when that marker is drawn there.
		Point p = map.getProjection().toScreenLocation(at);
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same pixel, 50 ms apart and with no move between them, make a
		// tap and not a drag.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
	}

	/**
	 * Starts the app, clicks the find tab and then the by-merchant row, and returns the map
	 * activity that this click started.
	 */
	private static MerchantBaiduMapActivity merchantsNearMe() {
		MainActivity main = startApp();
		click(main, R.id.main_tab_find);
		click(main, R.id.id_by_merchant_linearlayout);
		return AppHost.next(main, MerchantBaiduMapActivity.class);
	}

	@Test
	public void locationFixShowsNearbyMerchantsAndATappedMarkerOpensTheMerchantsPage() throws Exception {
		// The device stands at the door of the first merchant of the server's seed data.
		System.setProperty("stub.location.latitude", "39.9160");
		System.setProperty("stub.location.longitude", "116.3230");
		MerchantBaiduMapActivity map = merchantsNearMe();
		// Both seed merchants lie near this fix; the list fills in after the fix arrives, so the
		// test waits for it.
		AppHost.waitUntil(() -> map.merchants.size() == 2);
		assertEquals(2, map.merchants.size());

		MerChant nearest = map.merchants.get(0);
		tap(map.mapView, map.baiduMap, new LatLng(nearest.getLatitude(), nearest.getLongitude()));
		assertTrue(AppHost.viewText(map.mapView).startsWith("Park Gate Cafe\n010-68000001"));
		// Each getNextStartedActivity takes the intent the click before it started: the name opens
		// the merchant's web address, the phone opens a tel: URI.
		click(map, R.id.nameText);
		assertEquals("http://parkgatecafe.example/", shadowOf(map).getNextStartedActivity().getDataString());
		click(map, R.id.mobileText);
		assertEquals("tel:010-68000001", shadowOf(map).getNextStartedActivity().getDataString());
	}

	@Test
	public void withGpsOffTheMapAsksToTurnItOn() {
		LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		// GPS is turned off before the screen opens, so the map's check fails at once: it toasts
		// and opens the location-source settings.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MerchantBaiduMapActivity map = merchantsNearMe();
		assertEquals("请先开启GPS", toast());
		Intent settings = shadowOf(map).getNextStartedActivity();
		assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", settings.getAction());
	}

	@Test
	public void zoomingOutWidensTheSearchForMerchants() {
		// Job 91 on the merchant map: the device stands on the square, some 6 km from both merchants.
		System.setProperty("stub.location.latitude", "39.9055");
		System.setProperty("stub.location.longitude", "116.3976");
		MerchantBaiduMapActivity map = merchantsNearMe();
		// The test waits on initialized and not on the list, because an empty list is the expected
		// start here and says nothing about whether the search has run.
		AppHost.waitUntil(() -> map.initialized);
		assertEquals(0, map.merchants.size());
		// One zoom-out step widens the search enough to take in both merchants, about 6 km away,
		// and leaves the zoom at 16.1.
		click(map, R.id.zoom_out);
		AppHost.waitUntil(() -> map.merchants.size() == 2);
		assertEquals(2, map.merchants.size());
		assertEquals(16.1f, map.baiduMap.getMapStatus().zoom, 0.01f);
	}
}
