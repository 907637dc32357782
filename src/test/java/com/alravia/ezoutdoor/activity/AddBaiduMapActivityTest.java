package com.alravia.ezoutdoor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alravia.ezoutdoor.AppHost;
import com.alravia.ezoutdoor.AppTest;
import com.alravia.ezoutdoor.R;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 66: a business user places treasures for a business event where he stands, never within 20 m of one
 * already set (DistanceUtil).
 */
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
	public void businessUserSetsATreasureWhereHeStandsButNotWithin20MetresOfAnother() throws Exception {
		// A business account (user type 2) with an event holding one treasure at 39.9155, 116.3180.
		String phone = newPhone();
		post("userService/sendSMS/" + phone, "{}");
		JSONObject user = new JSONObject().put("loginId", phone).put("mobile", phone).put("password", "secret1")
				.put("userType", "2").put("yzm", AppHost.smsCode(phone));
		JSONObject me = post("userService/register/", new JSONObject().put("User", user).toString())
				.getJSONObject("LocationTrackResponse").getJSONObject("results");
		int eventId = CreateHuntTest.createEvent(me.getInt("id"), me.getString("token"), "Shop hunt");

		MainActivity main = startApp();
		click(main, R.id.main_tab_mine);
		click(main, R.id.button_logout);
		LoginActivity login = AppHost.next(main, LoginActivity.class);
		type(login, R.id.accountInput, phone);
		type(login, R.id.passwordInput, "secret1");
		click(login, R.id.loginButton);
		main = AppHost.next(login, MainActivity.class);
		click(main, R.id.main_tab_setting);
		click(main, R.id.tv_business);
		BussinessEventActivtiy shop = AppHost.next(main, BussinessEventActivtiy.class);
		CreateHuntTest.tapFirstRow((ListView) shop.findViewById(R.id.list));
		AddBaiduMapActivity map = AppHost.next(shop, AddBaiduMapActivity.class);
		assertTrue(map.mapView.getHeight() > 0);
		// The location hint is titled as a tip; the title row with Back sits above the map.
		assertTrue(dialogShown(str(R.string.text_tip)));
		int[] back = new int[2], mapAt = new int[2];
		map.findViewById(R.id.back).getLocationOnScreen(back);
		map.mapView.getLocationOnScreen(mapAt);
		assertTrue(back[1] < mapAt[1]);

		// 11 m north of the treasure, then 77 m.
		assertEquals("该位置的附近已设置宝藏点", addHere(map, "39.9156"));
		assertNull(addHere(map, "39.9162"));
		map.mapView.findViewById(R.id.btn_left).performClick();
		AppHost.waitUntil(() -> map.treasures.size() == 2 && map.treasures.get(1).getTreasureId() != 0);
		assertEquals(2, CreateHuntTest.treasuresOf(eventId).length());
	}
}
