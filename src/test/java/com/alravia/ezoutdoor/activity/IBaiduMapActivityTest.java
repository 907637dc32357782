package com.alravia.ezoutdoor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alravia.ezoutdoor.AppHost;
import com.alravia.ezoutdoor.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The prize pick-up map (IBaiduMapActivity, type 2) and its side menu. */
@RunWith(RobolectricTestRunner.class)
public class IBaiduMapActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		AppHost.startServer();
	}

	@Before
	public void host() throws Exception {
		AppHost.attach(RuntimeEnvironment.getApplication());
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	private static IBaiduMapActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IBaiduMapActivity.class)
				.putExtra("type", 2).putExtra("latitude", 39.9155).putExtra("longitude", 116.3180);
		return Robolectric.buildActivity(IBaiduMapActivity.class, intent).setup().get();
	}

	private static void click(IBaiduMapActivity map, int id) {
		map.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String searchInCity(IBaiduMapActivity map, String keyword) {
		ShadowToast.reset();
		((TextView) map.findViewById(R.id.cityEdit)).setText("北京市");
		((TextView) map.findViewById(R.id.keywordEdit)).setText(keyword);
		click(map, R.id.searchCityButton);
		return ShadowToast.getLatestToast() == null ? null : AppHost.viewText(ShadowToast.getLatestToast().getView());
	}

	@Test
	public void sideMenuSwitchesToTheSatelliteLayer() {
		// Job 90: the title button opens the side menu; a layer item sets the map type and closes it.
		IBaiduMapActivity map = open();
		int normal = ((ColorDrawable) map.mapView.getBackground()).getColor();
		assertFalse(map.findViewById(R.id.satelliteMapItem).isShown());
		click(map, R.id.titleButton2);
		assertTrue(map.findViewById(R.id.satelliteMapItem).isShown());
		click(map, R.id.satelliteMapItem);
		assertFalse(map.findViewById(R.id.satelliteMapItem).isShown());
		assertNotEquals(normal, ((ColorDrawable) map.mapView.getBackground()).getColor());
	}

	@Test
	public void aTappedRestaurantOfACitySearchShowsItsDetails() {
		// Job 88: the results become the overlay's markers; the app's hook asks for a restaurant's details.
		IBaiduMapActivity map = open();
		assertEquals(null, searchInCity(map, "烤鸭"));
		Point p = map.baiduMap.getProjection().toScreenLocation(new com.baidu.mapapi.model.LatLng(39.8985, 116.3980));
		long now = SystemClock.uptimeMillis();
		map.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		map.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("成功，查看详情页面", AppHost.viewText(ShadowToast.getLatestToast().getView()));
	}

	@Test
	public void aCitySearchWithoutResultSaysSo() {
		assertEquals("RESULT_NOT_FOUND", searchInCity(open(), "nowhere-at-all"));
	}
}
