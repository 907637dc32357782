package com.alravia.ezoutdoor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.alravia.ezoutdoor.AppHost;
import com.alravia.ezoutdoor.model.MerChant;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 87 through the Baidu stand-in: the device's fix reaches the merchant map, which shows the merchants near it. */
@RunWith(RobolectricTestRunner.class)
public class MerchantMapTest {

	@BeforeClass
	public static void server() throws Exception {
		AppHost.startServer();
	}

	@Before
	public void host() throws Exception {
		AppHost.attach(RuntimeEnvironment.getApplication());
		Thread.setDefaultUncaughtExceptionHandler(null);
		// The device stands at the door of the first merchant of the server's seed data.
		System.setProperty("stub.location.latitude", "39.9160");
		System.setProperty("stub.location.longitude", "116.3230");
	}

	@After
	public void leave() {
		System.clearProperty("stub.location.latitude");
		System.clearProperty("stub.location.longitude");
	}

	@Test
	public void locationFixShowsNearbyMerchantsAndATappedMarkerShowsItsMerchant() throws Exception {
		MerchantBaiduMapActivity map = Robolectric.buildActivity(MerchantBaiduMapActivity.class).setup().get();
		Field field = MerchantBaiduMapActivity.class.getDeclaredField("markers");
		field.setAccessible(true);
		List<?> markers = (List<?>) field.get(map);
		AppHost.waitUntil(() -> markers.size() == 2);
		assertEquals(2, markers.size());

		MerChant nearest = map.merchants.get(0);
		Point p = map.baiduMap.getProjection().toScreenLocation(
				new com.baidu.mapapi.model.LatLng(nearest.getLatitude(), nearest.getLongitude()));
		long now = SystemClock.uptimeMillis();
		map.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		map.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
		assertNotNull(map.infoWindow);
		assertTrue(AppHost.viewText(map.mapView).startsWith("Park Gate Cafe\n010-68000001"));
	}
}
