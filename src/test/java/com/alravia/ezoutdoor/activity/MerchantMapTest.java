package com.alravia.ezoutdoor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.alravia.ezoutdoor.AppHost;
import com.alravia.ezoutdoor.AppTest;
import com.alravia.ezoutdoor.model.MerChant;
import com.baidu.mapapi.model.LatLng;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 87 through the Baidu stand-in: the device's fix reaches the merchant map, which shows the merchants near it. */
public class MerchantMapTest extends AppTest {

	@After
	public void leave() {
		System.clearProperty("stub.location.latitude");
		System.clearProperty("stub.location.longitude");
	}

	/** Taps the map view at the point, as a finger does. */
	static void tap(com.baidu.mapapi.map.MapView view, com.baidu.mapapi.map.BaiduMap map, LatLng at) {
		Point p = map.getProjection().toScreenLocation(at);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
	}

	@Test
	public void locationFixShowsNearbyMerchantsAndATappedMarkerShowsItsMerchant() throws Exception {
		// The device stands at the door of the first merchant of the server's seed data.
		System.setProperty("stub.location.latitude", "39.9160");
		System.setProperty("stub.location.longitude", "116.3230");
		MerchantBaiduMapActivity map = Robolectric.buildActivity(MerchantBaiduMapActivity.class).setup().get();
		Field field = MerchantBaiduMapActivity.class.getDeclaredField("markers");
		field.setAccessible(true);
		List<?> markers = (List<?>) field.get(map);
		AppHost.waitUntil(() -> markers.size() == 2);
		assertEquals(2, markers.size());

		MerChant nearest = map.merchants.get(0);
		tap(map.mapView, map.baiduMap, new LatLng(nearest.getLatitude(), nearest.getLongitude()));
		assertTrue(AppHost.viewText(map.mapView).startsWith("Park Gate Cafe\n010-68000001"));
	}
}
