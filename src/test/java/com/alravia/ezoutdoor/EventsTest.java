/*
 * Drives the app's event page in Robolectric against a live server: helpers create events,
 * sign-ups, comments and wall photos with direct posts, and tests then walk the app's screens to
 * check what they show and send. Navigation runs from the home screen to the events-near-me
 * screen, its second tab, and the event's row. From there tests switch to the page's people,
 * comment or photo-wall tab. Every wait polls through AppHost.waitUntil, because lists, toasts and
 * server answers arrive asynchronously. Gestures are built as MotionEvent sequences and dispatched
 * to real views. Tests tell their data apart by unique event names, since eventId looks events up
 * by name.
 */
package com.alravia.ezoutdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.activity.ABaiduMapActivity;
import com.alravia.ezoutdoor.activity.AroundEventActivity;
import com.alravia.ezoutdoor.activity.CropImageActivity;
import com.alravia.ezoutdoor.activity.EventActivity;
import com.alravia.ezoutdoor.activity.EventImageWallActivity;
import com.alravia.ezoutdoor.activity.ImagesActivity;
import com.alravia.ezoutdoor.activity.MainActivity;
import com.alravia.ezoutdoor.activity.PersonAddFriendActivity;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.view.CropImageView;
import com.alravia.ezoutdoor.view.OnlyScrollView;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Jobs 15-27: an event's page and its tabs, opened from the events near me. */
public class EventsTest extends AppTest {

	/** An event of a new organiser in Beijing, starting in startHours and lasting a day, with the given fields. */
	static JSONObject newEvent(String name, int startHours, JSONObject fields) throws Exception {
		// A new organiser is registered for each event; its id and token go into the create path.
		JSONObject organiser = register(newPhone(), "secret1");
		// Times are in seconds since the epoch, so the millisecond clock is divided by 1000. For
		// example, startHours 2 gives now + 7200. The 3600L keeps the product in long arithmetic.
		long start = System.currentTimeMillis() / 1000 + startHours * 3600L;
		// The caller's JSONObject is changed in place and becomes the Event body. The end is
		// always 86400 seconds after the start.
		fields.put("eventName", name).put("city", "北京市").put("latitude", 39.9).put("longitude", 116.3)
				.put("addressNameInfo", "Beihai Park").put("contactNumber", "13900000001")
				.put("eventStartTime", start).put("eventEndTime", start + 24 * 3600);
		// The create answer is not read, so a failed create shows up later, when listShowing or
		// eventId cannot find the name.
		post("ezEventManageWebService/createTreasureEvent/" + organiser.getInt("id") + "/" + organiser.getString("token"),
				new JSONObject().put("Event", fields).toString());
		// Answers the organiser (id and token), not the event; callers look the event up by name
		// with eventId.
		return organiser;
	}

	/** The list of the screen that shows the named event, once it shows it, or null. */
	static ListView listShowing(Activity screen, String name) {
		// One-element array, so the lambda can hand back the list it found; a lambda cannot assign
		// a captured local.
		ListView[] found = new ListView[1];
		// The whole window is searched again on each poll, because the lists fill only when the
		// server answers.
		AppHost.waitUntil(() -> (found[0] = findList(screen.getWindow().getDecorView(), name)) != null);
		return found[0];
	}

	/**
	 * Depth-first search from the view. It answers the first ListView whose adapter holds an Event
	 * with exactly that name. Items that are not Events are skipped.
	 */
	private static ListView findList(View view, String name) {
		if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				if (item instanceof Event && name.equals(((Event) item).getEventName())) {
					return list;
				}
			}
		}
		// The instanceof test in the condition makes the loop end at once for leaf views.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = findList(((ViewGroup) view).getChildAt(i), name);
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	/** Taps the named event's row in the screen's lists and opens the event page it starts. */
	static EventActivity tapEvent(Activity screen, String name) {
		ListView list = listShowing(screen, name);
		// Every row carrying the name gets a click, not just the first.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each item is cast to Event, so this expects a list of Events only, as findList
			// found.
			if (name.equals(((Event) list.getAdapter().getItem(i)).getEventName())) {
				shadowOf(list).performItemClick(i);
			}
		}
		// Answers the EventActivity that the row click started on this screen.
		return AppHost.next(screen, EventActivity.class);
	}

	/** From the home screen to the event's page: events near me, its events tab, the event's row. */
	static EventActivity openEvent(MainActivity main, String name) {
		tap(main, R.id.first_item);
		AroundEventActivity around = AppHost.next(main, AroundEventActivity.class);
		// The event list sits on the second tab of the events-near-me screen.
		click(around, R.id.around_second_tab);
		return tapEvent(around, name);
	}

	/** Pulls the refresh layout down (refresh) or up (load more) as a finger does. */
	static void pull(View layout, boolean down) {
		// A refresh drags from y 100 down to 500, and a load-more from 500 up to 100, at x 100.
		float from = down ? 100 : 500;
		float to = down ? 500 : 100;
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves, 10 ms apart, each a tenth of the way. For example, move 3 of a refresh
			// lands at 100 + 400 × 3 / 10 = 220.
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 10, 0));
		}
		// The finger lifts at t + 200, after the last move at t + 100.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, to, 0));
		// Idling the main looper runs what the release posted, such as the refresh callback,
		// before the caller checks results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls the list or view to its start (top) or end and pulls there: a refresh or a load of more. */
	public static void pullAtEdge(View scrollable, boolean top) {
		// Scrolling is retried until it sticks, because the content may still be loading or laying
		// out when the call starts.
		AppHost.waitUntil(() -> {
			if (scrollable instanceof ListView) {
				((ListView) scrollable).setSelection(top ? 0 : ((ListView) scrollable).getCount() - 1);
			} else {
				// Integer.MAX_VALUE asks for the end; the view is expected to clamp it to its real
				// range.
				scrollable.scrollTo(0, top ? 0 : Integer.MAX_VALUE);
			}
			// canScrollVertically(-1) is false only at the top, and (1) only at the bottom.
			return !scrollable.canScrollVertically(top ? -1 : 1);
		});
		// The pull goes to the parent. This needs the scrollable to sit directly in its refresh
		// layout.
		pull((View) scrollable.getParent(), top);
	}

	@Test
	public void signsUpWithTheEventPassword() throws Exception {
		// The eventToken field makes the event ask for a password on sign-up.
		newEvent("Pine walk", 2, new JSONObject().put("eventToken", "pine"));
		EventActivity page = openEvent(startLoggedIn(newPhone(), "secret1"), "Pine walk");
		AppHost.waitUntil(() -> page.findViewById(R.id.id_htv_join).getVisibility() == View.VISIBLE);
		assertTrue(AppHost.screenText(page).contains("Beihai Park"));
		tap(page, R.id.id_htv_join);
		// The dialog's negative button submits. With nothing typed, it answers with the prompt
		// toast.
		clickDialog(R.id.btnNegative);
		assertEquals(str(R.string.msg_input_event_password), toast());
		typeDialog(R.id.inputField, "oak");
		clickDialog(R.id.btnNegative);
		assertEquals(str(R.string.msg_password_not_correct), toast());
		typeDialog(R.id.inputField, "pine");
		clickDialog(R.id.btnNegative);
		assertEquals("报名成功！", toast());
		// After the sign-up, the person count shows the one applicant.
		assertEquals("1", ((TextView) page.findViewById(R.id.id_htv_person)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.id_htv_in).getVisibility());
	}

	@Test
	public void cancelsTheSignUpBeforeTheStart() throws Exception {
		// Without an eventToken, the sign-up needs no password and succeeds on the first tap.
		newEvent("Cedar walk", 2, new JSONObject());
		EventActivity page = openEvent(startLoggedIn(newPhone(), "secret1"), "Cedar walk");
		AppHost.waitUntil(() -> page.findViewById(R.id.id_htv_join).getVisibility() == View.VISIBLE);
		tap(page, R.id.id_htv_join);
		assertEquals("报名成功！", toast());
		tap(page, R.id.event_person_radio_btn);
		ListView people = (ListView) page.findViewById(R.id.lv_event_list);
		// A pull at the top refreshes the participants, which were loaded before the sign-up.
		pullAtEdge(people, true);
		// The only participant is the user who just signed up.
		AppHost.waitUntil(() -> people.getChildCount() == 1);
		// The own row shows the cancel picture, and a tap on it asks to cancel.
		View cancel = people.getChildAt(0).findViewById(R.id.event_participant_list_item_signin_img);
		assertEquals(R.drawable.cancel_icon2, shadowOf(cancel.getBackground()).getCreatedFromResId());
		tapWhereShown(cancel);
		assertTrue(dialogShown("取消报名"));
		clickDialog(R.id.btnNegative);
		// The cancel goes to the server first, so the row disappears only after its answer.
		AppHost.waitUntil(() -> people.getAdapter().getCount() == 0);
		assertEquals(0, people.getAdapter().getCount());
	}

	/** The id of a server event found by its name. */
	static int eventId(String name) throws Exception {
		// An empty filter lists all events. The name is matched against eventName, and the first
		// match's eventId is answered.
		JSONArray all = post("ezEventManageWebService/findEventByPropertyNew/0", "{}").getJSONObject("LocationTrackResponse")
				.getJSONArray("results");
		for (int i = 0; i < all.length(); i++) {
			if (name.equals(all.getJSONObject(i).getString("eventName"))) {
				return all.getJSONObject(i).getInt("eventId");
			}
		}
		// A missing name fails the test at once with the name in the message.
		throw new AssertionError("no event " + name);
	}

	/** Signs the user up for the event as its sign-up button does. */
	static void apply(JSONObject user, String event) throws Exception {
		// The application body carries only the eventId; the user is named by the id and token in
		// the path.
		post("eventManageWebService/createEventApplication/" + user.getInt("id") + "/" + user.getString("token"),
				new JSONObject().put("EventApplication", new JSONObject().put("eventId", eventId(event))).toString());
	}

	@Test
	public void opensAnApplicant() throws Exception {
		newEvent("Birch walk", 2, new JSONObject());
		// The applicant is a different user from the viewer who opens the page, so the people list
		// holds one other person.
		apply(register(newPhone(), "secret1"), "Birch walk");
		EventActivity page = openEvent(startLoggedIn(newPhone(), "secret1"), "Birch walk");
		tap(page, R.id.event_person_radio_btn);
		ListView people = (ListView) page.findViewById(R.id.lv_event_list);
		AppHost.waitUntil(() -> people.getAdapter().getCount() == 1);
		// A tap on the applicant's row opens the add-friend screen for that person.
		shadowOf(people).performItemClick(0);
		AppHost.next(page, PersonAddFriendActivity.class);
	}

	/** The event's comment tab, with its list loaded. */
	static EventActivity commentTab(String event) throws Exception {
		EventActivity page = openEvent(startLoggedIn(newPhone(), "secret1"), event);
		tap(page, R.id.event_comment_radio_btn);
		// The comment button's label ends in a space and a count once the comments have loaded.
		// For example, the label string followed by " 0".
		AppHost.waitUntil(() -> ((TextView) page.findViewById(R.id.comment_button)).getText().toString().matches(".* \\d+"));
		return page;
	}

	@Test
	public void readsTheComments() throws Exception {
		newEvent("Elm walk", 2, new JSONObject());
		JSONObject other = register(newPhone(), "secret1");
		// The comment is added as another user; referenceId ties it to the event, and commentType
		// event_comment to event comments.
		post("ezCommentManageWebService/addComment/" + other.getInt("id") + "/" + other.getString("token"), new JSONObject()
				.put("Comment", new JSONObject().put("commentType", "event_comment").put("referenceId", eventId("Elm walk"))
						.put("commentContent", "Lovely route")).toString());
		EventActivity page = commentTab("Elm walk");
		assertEquals(str(R.string.comment_s) + " 1", ((TextView) page.findViewById(R.id.comment_button)).getText().toString());
		assertEquals(str(R.string.praise_s) + " 0", ((TextView) page.findViewById(R.id.praise_button)).getText().toString());
		ListView comments = (ListView) page.findViewById(R.id.gridviewIpad);
		assertEquals(1, comments.getAdapter().getCount());
		// The row view is built straight from the adapter, because the list might not lay out its
		// children in the test.
		assertTrue(AppHost.viewText(comments.getAdapter().getView(0, null, comments)).contains("Lovely route"));
	}

	@Test
	public void postsACommentButNotAnEmptyOne() throws Exception {
		newEvent("Ash walk", 2, new JSONObject());
		EventActivity page = commentTab("Ash walk");
		// Two taps with nothing typed end in the input-limit toast, and nothing is posted.
		tap(page, R.id.comment_button);
		tap(page, R.id.comment_button);
		assertEquals(str(R.string.input_limit), toast());
		type(page, R.id.comment_input, "See you there");
		tap(page, R.id.comment_button);
		assertEquals(str(R.string.submit_c_success), toast());
		assertEquals(str(R.string.comment_s) + " 1", ((TextView) page.findViewById(R.id.comment_button)).getText().toString());
		// The server's commentList confirms the text really reached the server.
		assertEquals("See you there", comments("Ash walk").getJSONArray("commentList").getJSONObject(0).getString("commentContent"));
	}

	@Test
	public void praisesTheEventOnce() throws Exception {
		newEvent("Oak walk", 2, new JSONObject());
		EventActivity page = commentTab("Oak walk");
		tap(page, R.id.praise_button);
		assertEquals(str(R.string.praise_s) + " 1", ((TextView) page.findViewById(R.id.praise_button)).getText().toString());
		// Taking the praise back and giving it again sends nothing more.
		tap(page, R.id.praise_button);
		tap(page, R.id.praise_button);
		JSONObject[] list = new JSONObject[1];
		// Polls the server until its score reads 1; optInt gives 0 while the field is missing.
		AppHost.waitUntil(() -> (list[0] = comments("Oak walk")).optInt("score") == 1);
		assertEquals(1, list[0].getInt("score"));
	}

	/** The event's comment summary on the server: score (praises) and commentList. */
	static JSONObject comments(String event) {
		// Checked exceptions become AssertionError, so this can be called inside a waitUntil
		// condition, as praisesTheEventOnce does.
		try {
			return post("ezCommentManageWebService/findCommentByReferenceId/event_comment/" + eventId(event), "{}")
					.getJSONObject("PagerResponse").getJSONObject("pager").getJSONObject("list");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void showsTheEventsPictureAndPlaceAndCallsTheOrganiser() throws Exception {
		newEvent("Maple walk", 2, new JSONObject());
		EventActivity page = openEvent(startLoggedIn(newPhone(), "secret1"), "Maple walk");
		// The event's picture shows on its info tab and opens full-screen.
		tap(page, R.id.id_cv_content);
		ImagesActivity picture = AppHost.next(page, ImagesActivity.class);
		// The full-screen viewer gets its picture list in the "urls" extra; its first entry is the
		// event's picture URL.
		assertEquals(ImageUrls.buildEventUrl(eventId("Maple walk")), ((List<?>) picture.getIntent().getSerializableExtra("urls")).get(0));
		tap(page, R.id.id_htv_address);
		ABaiduMapActivity map = AppHost.next(page, ABaiduMapActivity.class);
		TextView address = (TextView) map.findViewById(R.id.addressText);
		assertEquals("Beihai Park", address.getText().toString());
		// A tap on the map moves the pin there and names the place.
		MapView mapView = (MapView) ((ViewGroup) map.findViewById(R.id.mapContainer)).getChildAt(0);
		// The projection turns the coordinates into the pixel point the finger must touch on the
		// map view.
		Point p = mapView.getMap().getProjection().toScreenLocation(new LatLng(39.9155, 116.3180));
		long now = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at the same point make a tap.
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
		// The address changes only once the reverse lookup of the tapped place answers.
		AppHost.waitUntil(() -> !"Beihai Park".equals(address.getText().toString()));
		assertEquals("北京市海淀区西三环中路10号", address.getText().toString());
		tap(page, R.id.id_htv_phone);
		// Dialling is a started activity, so the shadow records it instead of running it.
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The number is the contactNumber that newEvent put on every event.
		assertEquals("tel:13900000001", dial.getDataString());
	}

	@Test
	public void showsTheCompetitionsWebPageAndRefreshesItOnlyOnline() throws Exception {
		// A server account named "organiser" is expected to exist already, along with the event
		// named below.
		JSONObject organiser = serverLogin("organiser", "organiser").getJSONObject("results");
		// The web base URL comes from the system property ezoutdoor.webUrl set for the test run.
		String url = System.getProperty("ezoutdoor.webUrl") + "/advert/spring-hunts.html";
		// Sets the existing event's url field, so its page shows that web page.
		post("eventManageWebService/updateEvent/1/" + organiser.getString("token"), new JSONObject().put("Event",
				new JSONObject().put("eventId", eventId("Golden Key Hunt in the West")).put("url", url)).toString());
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		tap(main, R.id.first_item);
		// Unlike openEvent, no tab is switched: the first tab's list is expected to hold this
		// event.
		EventActivity page = tapEvent(AppHost.next(main, AroundEventActivity.class), "Golden Key Hunt in the West");
		WebView web = (WebView) page.findViewById(R.id.webView);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// The details scroll as a whole; a pull at their top refreshes the page.
		View details = (View) web.getParent().getParent();
		pullAtEdge(details, true);
		// The online pull reloads the web view exactly once.
		assertEquals(1, shadowOf(web).getReloadInvocations());
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
		// A null active network makes the app see itself as offline.
		net.setActiveNetworkInfo(null);
		pullAtEdge(details, true);
		assertEquals(str(R.string.msg_no_event_page), toast());
	}

	@Test
	public void sharesTheEventToWeChat() throws Exception {
		newEvent("Willow walk", 2, new JSONObject());
		EventActivity page = openEvent(startLoggedIn(newPhone(), "secret1"), "Willow walk");
		click(page, R.id.right_btn);
		// The share button opens a dialog whose choice list names the targets; row 0 is the one
		// tested.
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_choice);
		shadowOf(choices).performItemClick(0);
		// With no share app installed, the share library only logs under the tag WXAPI. The test
		// waits for that log.
		AppHost.waitUntil(() -> !ShadowLog.getLogsForTag("WXAPI").isEmpty());
		assertEquals("WeChat is not installed; not sent: Req", ShadowLog.getLogsForTag("WXAPI").get(0).msg);
	}

	/** Picks a new picture in the gallery that the screen opened, then saves the crop screen that follows. */
	static void pickPhoto(Activity screen) throws Exception {
		// The screen first asks the gallery for a picture.
		IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// An 800 × 600 JPEG is written to the app's cache directory to act as the picked photo.
		File picture = writePhoto(File.createTempFile("picked", ".jpg", app().getCacheDir()), 800, 600);
		// The path goes to MediaStoreProvider, which uploadsPhotosToTheWallThatStayTheUsers
		// registers for the "media" authority.
		MediaStoreProvider.picked = picture.getPath();
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// Receiving the picture makes the screen start the crop screen for a result.
		IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		// Robolectric does not run started activities, so the crop screen is built from the
		// recorded intent.
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		CropImageView cropView = (CropImageView) cropper.findViewById(R.id.crop_image);
		// Waits until either the intent's type extra is 2 or the crop view has set up crop
		// regions. Only then is saving meaningful.
		AppHost.waitUntil(() -> crop.intent.getIntExtra("type", 0) == 2 || !cropView.cropRegions.isEmpty());
		click(cropper, R.id.crop_save);
		// The crop screen's result is handed back to the screen, as the platform would do on
		// finish.
		shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
	}

	/** The photos that the screen's wall shows, once it shows that many. */
	static List<ImageView> photosShown(Activity screen, int scrollId, int count) {
		OnlyScrollView wall = (OnlyScrollView) screen.findViewById(scrollId);
		AppHost.waitUntil(() -> wall.imageViews.size() == count);
		return wall.imageViews;
	}

	@Test
	public void browsesTheWallPageByPage() throws Exception {
		// The wall needs mounted external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		newEvent("Linden walk", 2, new JSONObject());
		JSONObject other = register(newPhone(), "secret1");
		File picture = writePhoto(File.createTempFile("wall", ".jpg"), 400, 270);
		// Eleven photos: the first page shows ten, and a pull at the bottom loads the eleventh.
		for (int i = 0; i < 11; i++) {
			upload(picture, other.getInt("id"), eventId("Linden walk"));
		}
		EventActivity page = openEvent(startLoggedIn(newPhone(), "secret1"), "Linden walk");
		tap(page, R.id.event_image_wall_radio_btn);
		assertEquals(10, photosShown(page, R.id.scrollView, 10).size());
		pullAtEdge(page.findViewById(R.id.scrollView), false);
		assertEquals(11, photosShown(page, R.id.scrollView, 11).size());
	}

	/** Uploads a wall photo of the user as the wall's upload posts it; the server must take it. */
	static void upload(File picture, int userId, int eventId) throws Exception {
		// Multipart fields as the wall's upload sends them: the file, the user id under "five",
		// the event id under "contents", and a 200 × 135 size.
		AjaxParams params = new AjaxParams();
		params.put("file", picture);
		params.put("five", String.valueOf(userId));
		params.put("module", "event");
		params.put("contents", String.valueOf(eventId));
		params.put("size", "photowall");
		params.put("w", "200");
		params.put("h", "135");
		Object[] answer = new Object[1];
		// The post is asynchronous. Only onSuccess stores the answer, so a failure leaves it null
		// until waitUntil stops waiting.
		ServerApi.http.post(ServerApi.compressSameLevelUrl, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object result) {
				answer[0] = result;
			}
		});
		AppHost.waitUntil(() -> answer[0] != null);
		// The raw answer text must contain a true success flag.
		assertTrue(String.valueOf(answer[0]).contains("\"success\":true"));
	}

	@Test
	public void uploadsPhotosToTheWallThatStayTheUsers() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		newEvent("Poplar walk", 2, new JSONObject());
		EventActivity page = openEvent(startLoggedIn(newPhone(), "secret1"), "Poplar walk");
		tap(page, R.id.event_image_wall_radio_btn);
		tap(page, R.id.pickButton);
		// The pick button's dialog must lead to the gallery pick that pickPhoto expects next.
		clickDialog(R.id.btnPositive);
		pickPhoto(page);
		assertEquals(str(R.string.msg_post_image_success), toast());
		assertEquals(1, photosShown(page, R.id.scrollView, 1).size());

		// The gallery button opens the full wall screen, which has its own add button.
		tap(page, R.id.gallery);
		EventImageWallActivity wall = AppHost.next(page, EventImageWallActivity.class);
		for (int i = 0; i < 2; i++) {
			click(wall, R.id.gallery_add_image_btn);
			clickDialog(R.id.btnPositive);
			pickPhoto(wall);
			assertEquals(str(R.string.upload_photo_success), toast());
		}
		List<ImageView> photos = photosShown(wall, R.id.scrollview, 3);
		assertEquals(3, photos.size());
		for (ImageView photo : photos) {
			// Each photo's URL tag holds the current user's id in its photowall_small path, so
			// every photo stays filed under the uploader.
			assertTrue(String.valueOf(photo.getTag(R.id.imgUrl)).contains("/photowall_small/" + app().currentUser.id + "/"));
		}
	}
}
