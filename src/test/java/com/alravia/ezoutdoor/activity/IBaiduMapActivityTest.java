package com.alravia.ezoutdoor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import com.alravia.ezoutdoor.AppTest;
import com.alravia.ezoutdoor.R;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The prize pick-up map (IBaiduMapActivity, type 2): its side menu and its place search. */
public class IBaiduMapActivityTest extends AppTest {

	private static IBaiduMapActivity open() {
		Intent intent = new Intent(app(), IBaiduMapActivity.class)
				.putExtra("type", 2).putExtra("latitude", 39.9155).putExtra("longitude", 116.3180);
		return Robolectric.buildActivity(IBaiduMapActivity.class, intent).setup().get();
	}

	private static void searchInCity(IBaiduMapActivity map, String keyword) {
		type(map, R.id.cityEdit, "北京市");
		type(map, R.id.keywordEdit, keyword);
		click(map, R.id.searchCityButton);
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
		searchInCity(map, "烤鸭");
		MerchantMapTest.tap(map.mapView, map.baiduMap, new LatLng(39.8985, 116.3980));
		assertEquals("成功，查看详情页面", toast());
	}

	@Test
	public void aCitySearchWithoutResultSaysSo() {
		IBaiduMapActivity map = open();
		searchInCity(map, "nowhere-at-all");
		assertEquals("RESULT_NOT_FOUND", toast());
	}
}
