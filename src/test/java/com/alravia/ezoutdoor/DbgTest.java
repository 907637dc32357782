package com.alravia.ezoutdoor;
import com.alravia.ezoutdoor.activity.*;
import org.json.*;
import org.junit.Test;
public class DbgTest extends AppTest {
	@Test
	public void dbg() throws Exception {
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		JSONObject friend = FriendsTest.friend("Fay");
		long now = System.currentTimeMillis() / 1000;
		JSONObject treasure = new JSONObject().put("treasureName", "Old oak").put("pointX", 116.32).put("pointY", 39.91).put("prizeName", "Map");
		JSONObject event = new JSONObject().put("eventName", "Oak hunt").put("eventStartTime", now - 3600).put("eventEndTime", now + 36000)
			.put("latitude", 39.91).put("longitude", 116.32).put("city", "北京市").put("token", app().currentUser.token)
			.put("treasureList", new JSONArray().put(treasure));
		JSONObject r = post("ezEventManageWebService/createTreasureEvent/", new JSONObject().put("Event", event).toString());
		System.out.println("DBG " + r);
		int eventId = r.getJSONObject("LocationTrackResponse").getJSONObject("results").getInt("result");
		JSONObject ts = post("ezTreasureManageWebService/queryTreasureInfoByPropertySelective/", new JSONObject().put("Treasure", new JSONObject().put("eventId", eventId)).toString());
		System.out.println("DBG " + ts);
		int treasureId = ts.getJSONObject("PagerResponse").getJSONObject("pagerModel").getJSONArray("list").getJSONObject(0).getInt("treasureId");
		System.out.println("DBG " + post("eventManageWebService/createEventApplication/", new JSONObject().put("EventApplication", new JSONObject().put("eventId", eventId).put("token", friend.getString("token"))).toString()));
		System.out.println("DBG " + post("ezTreasureManageWebService/addTreasureRecord/", new JSONObject().put("TreasureRecord", new JSONObject().put("treasureId", treasureId).put("token", friend.getString("token"))).toString()));
		click(main, R.id.main_tab_home);
		click(main, R.id.sixth_item);
		IEventActivtiy mine = AppHost.next(main, IEventActivtiy.class);
		android.widget.ListView lv = (android.widget.ListView) mine.findViewById(R.id.listView);
		AppHost.waitUntil(() -> lv.getCount() > 0);
		System.out.println("DBG count " + lv.getCount() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		org.robolectric.Shadows.shadowOf(lv).performItemClick(0);
		EventActivity ev = AppHost.next(mine, EventActivity.class);
		System.out.println("DBG ev " + AppHost.screenText(ev));
		click(ev, R.id.button_apply);
		System.out.println("DBG toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		AwardListForCreaterActivity aw = AppHost.next(ev, AwardListForCreaterActivity.class);
		System.out.println("DBG aw " + AppHost.screenText(aw));
		android.widget.ListView al = (android.widget.ListView) aw.findViewById(R.id.listView);
		System.out.println("DBG awcount " + al.getCount());
		org.robolectric.Shadows.shadowOf(al).performItemClick(0);
		FriendDetailsActivity fd = AppHost.next(aw, FriendDetailsActivity.class);
		AppHost.waitUntil(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
		android.widget.TextView nv = (android.widget.TextView) fd.findViewById(R.id.tv_nick);
		System.out.println("DBG fd " + nv.getText() + " vis " + nv.isShown() + " " + nv.getParent() + " " + ((android.view.View) nv.getParent()).getVisibility()+ " " + AppHost.viewText(fd.findViewById(android.R.id.content)) + "|" + ((android.widget.TextView) fd.findViewById(R.id.bn_friend_events)).getText());
		click(fd, R.id.tv_mobile);
		AppHost.waitUntil(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
		System.out.println("DBG toast " + toast());
	}
}
