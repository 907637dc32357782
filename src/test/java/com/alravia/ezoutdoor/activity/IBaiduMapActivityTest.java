package com.alravia.ezoutdoor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.alravia.ezoutdoor.AppHost;
import com.alravia.ezoutdoor.AppTest;
import com.alravia.ezoutdoor.AwardsTest;
import com.alravia.ezoutdoor.R;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Jobs 88-91 on the prize pick-up map (IBaiduMapActivity, type 2), opened from a won prize's map button, with the
 * device at the first place of the stand-in's list (玉渊潭公园, 北京市); job 95 (type 0, which no screen opens).
 */
public class IBaiduMapActivityTest extends AppTest {

	private static final LatLng DEVICE = new LatLng(39.9155, 116.318);

	private static IBaiduMapActivity open() throws Exception {
		AwardActivity award = AwardsTest.myPrize(AwardsTest.winner("Map hunt", AwardsTest.prize("Camping tent", 1)),
				"Camping tent", false);
		click(award, R.id.mapButton);
		return AppHost.next(award, IBaiduMapActivity.class);
	}

	/** Whether the map shows the point in its middle (the screen's while the map view has no height of its own). */
	private static boolean centredOn(IBaiduMapActivity map, LatLng point) {
		Point p = map.baiduMap.getProjection().toScreenLocation(point);
		DisplayMetrics screen = map.getResources().getDisplayMetrics();
		int height = map.mapView.getHeight() > 0 ? map.mapView.getHeight() : screen.heightPixels;
		return Math.abs(p.x - map.mapView.getWidth() / 2) <= 1 && Math.abs(p.y - height / 2) <= 1;
	}

	@Test
	public void thePickUpPointStaysWhenTheDeviceReports() throws Exception {
		// Job 59: the device's reports feed the searches and routes; the map keeps showing the prize's point.
		IBaiduMapActivity map = open();
		AppHost.waitUntil(() -> !map.currentAddress.isEmpty());
		assertFalse(map.currentAddress.isEmpty());
		assertTrue(centredOn(map, new LatLng(39.9160, 116.3230)));
	}

	@Test
	public void sideMenuSwitchesToTheSatelliteLayer() throws Exception {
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
	public void aTappedRestaurantNearbyShowsItsDetails() throws Exception {
		// Job 88: the search panel knows the located city; the results near the device become the overlay's
		// markers, and the app's hook asks for a restaurant's details.
		IBaiduMapActivity map = open();
		tap(map, R.id.bottomPanelToggle);
		assertEquals("北京市", ((TextView) map.findViewById(R.id.cityEdit)).getText().toString());
		type(map, R.id.keywordEdit, "烤鸭");
		tap(map, R.id.nearbySearchButton);
		MerchantMapTest.tap(map.mapView, map.baiduMap, new LatLng(39.8985, 116.3980));
		assertEquals("成功，查看详情页面", toast());
	}

	@Test
	public void aCitySearchWithoutResultSaysSo() throws Exception {
		IBaiduMapActivity map = open();
		tap(map, R.id.bottomPanelToggle);
		type(map, R.id.keywordEdit, "nowhere-at-all");
		tap(map, R.id.searchCityButton);
		assertEquals("RESULT_NOT_FOUND", toast());
	}

	@Test
	public void drivingRouteInTheLocatedCityIsShown() throws Exception {
		// Job 89: both ends are places of the located city; the route's overlay shows them both.
		IBaiduMapActivity map = open();
		tap(map, R.id.sidePanelToggle);
		type(map, R.id.startEdit, "玉渊潭公园");
		type(map, R.id.endEdit, "天安门广场");
		tap(map, R.id.drivingButton);
		assertTrue(centredOn(map, new LatLng((39.9155 + 39.9055) / 2, (116.318 + 116.3976) / 2)));
	}

	@Test
	public void zoomButtonsStepAndTheLocateButtonReturnsToTheDevice() throws Exception {
		// Job 91.
		IBaiduMapActivity map = open();
		click(map, R.id.zoomInButton);
		assertEquals(14.9f, map.baiduMap.getMapStatus().zoom, 0.01f);
		click(map, R.id.zoomOutButton);
		click(map, R.id.zoomOutButton);
		assertEquals(13.1f, map.baiduMap.getMapStatus().zoom, 0.01f);
		tap(map, R.id.bottomPanelToggle);
		type(map, R.id.keywordEdit, "公园");
		tap(map, R.id.searchCityButton);
		assertFalse(centredOn(map, DEVICE));
		click(map, R.id.locateButton);
		assertTrue(centredOn(map, DEVICE));
	}

	@Test
	public void ownLocationMapFollowsTheDevice() {
		// Job 95: started as the host would, with type 0.
		startApp();
		Intent intent = new Intent(app(), IBaiduMapActivity.class).putExtra("type", 0);
		IBaiduMapActivity map = Robolectric.buildActivity(IBaiduMapActivity.class, intent).setup().get();
		AppHost.waitUntil(() -> centredOn(map, DEVICE));
		assertTrue(centredOn(map, DEVICE));
		assertEquals(str(R.string.text_my_location), ((TextView) map.findViewById(R.id.titleView)).getText());
	}
}
