/*
 * Drives the award, redemption, card-package, grand-prize, expert and question-hall screens end to
 * end against the test server. Static helpers first create data through the server's web-service
 * routes, acting as the organiser or as the logged-in user. The tests then open screens through
 * AppHost and check their text, toasts and started intents. newHunt creates a running event with
 * prizes and returns the event id followed by the treasure ids; the tests then call apply before
 * find, and winner bundles those three steps for a fresh user. myPrize and scanAtTheCounter reach
 * the award and exchange screens from the app's own navigation, and showToCamera feeds the scanner
 * a generated grey-scale frame so that QR codes are decoded without a device camera.
 */
package com.alravia.ezoutdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alravia.ezoutdoor.activity.AllMyEventActivtiy;
import com.alravia.ezoutdoor.activity.AwardActivity;
import com.alravia.ezoutdoor.activity.AwardListActivity;
import com.alravia.ezoutdoor.activity.CardPackageActivity;
import com.alravia.ezoutdoor.activity.DaJiangListActivity;
import com.alravia.ezoutdoor.activity.EventQuestionsActivity;
import com.alravia.ezoutdoor.activity.EventQuestionsDetailsActivity;
import com.alravia.ezoutdoor.activity.IntelligentActivity;
import com.alravia.ezoutdoor.activity.TreasureIntelligentActivity;
import com.alravia.ezoutdoor.activity.IBaiduMapActivity;
import com.alravia.ezoutdoor.activity.EventActivity;
import com.alravia.ezoutdoor.activity.ExchangeAwardActivity;
import com.alravia.ezoutdoor.activity.MainActivity;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.zxing.camera.CameraManager;
import com.zbar.lib.MCaptureActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Jobs 56-65: awards, redeeming by scan, the card package, grand prizes, experts and the question hall. */
public class AwardsTest extends AppTest {

	/**
	 * Runs before each test: the provider answers every media source with a 200 ms clip and no
	 * preparation delay, so the scanner's beep can play without a real sound file.
	 */
	@Before
	public void sounds() {
		// The device plays the scanner's beep, whatever the file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	/** "id/token" of a user, as the routes take them. */
	private static String as(int id, String token) {
		// Joins the pair with a slash so it can be appended to a route; as(12, "abc") gives
		// "12/abc".
		return id + "/" + token;
	}

	private static String me() {
		// Reads the id and token of the user the app currently holds, so it needs a logged-in
		// user, for example after startLoggedIn.
		return as(app().currentUser.id, app().currentUser.token);
	}

	private static String organiser() throws Exception {
		// Asks the server for a fresh login on every call, so each route built from the result
		// carries the token just issued.
		JSONObject o = serverLogin("organiser", "organiser").getJSONObject("results");
		return as(o.getInt("id"), o.getString("token"));
	}

	/** A prize treasure as the organiser hides it: picked up at the park's east gate. */
	public static JSONObject prize(String name, int level) throws Exception {
		// The pick-up address is the text the award and exchange screens are later checked for;
		// its latitude is what the map button passes on.
		JSONObject address = new JSONObject().put("address", "Yuyuantan Park, east gate").put("latitude", 39.9160)
				.put("longitude", 116.3230);
		// treasureLevel goes as a string while the coordinates go as numbers; pointX carries the
		// longitude and pointY the latitude.
		return new JSONObject().put("treasureName", name).put("treasureLevel", String.valueOf(level)).put("prizeName", name)
				.put("pointX", 116.3170).put("pointY", 39.9160).put("prizeAddress", address)
				.put("sponsorUrl", "http://outdoorclub.example/");
	}

	/** A prize sent by post, claimed on the sponsor's site. */
	private static JSONObject byPost(String name) throws Exception {
		// getPrizeType "1" marks a prize sent by post, which the card package shows in its second
		// list.
		JSONObject prize = prize(name, 3).put("getPrizeType", "1");
		// Adds the online address inside the nested prizeAddress object that prize() built; the
		// award screen shows it after "Claim the prize online: ".
		prize.getJSONObject("prizeAddress").put("onlineAddress", "http://outdoorclub.example/prizes");
		return prize;
	}

	/** A running treasure hunt (identify "0") of the organiser with the given prizes; returns its treasure ids. */
	static int[] newHunt(String name, JSONObject... prizes) throws Exception {
		// Seconds since the epoch: the event started an hour ago and ends a day from now, so it is
		// running while the test runs.
		long now = System.currentTimeMillis() / 1000;
		JSONObject event = new JSONObject().put("eventName", name).put("eventStartTime", now - 3600)
				.put("eventEndTime", now + 86400).put("city", "北京市").put("latitude", 39.9155).put("longitude", 116.3180)
				.put("contact", "Outdoor Club").put("treasureList", new JSONArray(prizes));
		// The create route answers the new event id under LocationTrackResponse.results.result.
		int eventId = post("ezEventManageWebService/createTreasureEvent/" + organiser(),
				new JSONObject().put("Event", event).toString()).getJSONObject("LocationTrackResponse")
				.getJSONObject("results").getInt("result");
		// The treasures are queried back by event id because the create response carries only the
		// event id.
		JSONArray list = post("ezTreasureManageWebService/queryTreasureInfoByPropertySelective/",
				new JSONObject().put("Treasure", new JSONObject().put("eventId", eventId)).toString())
				.getJSONObject("PagerResponse").getJSONObject("pagerModel").getJSONArray("list");
		// One extra slot: index 0 holds the event id and 1..n the treasure ids in the server's
		// list order, so two prizes give an array of three.
		int[] ids = new int[list.length() + 1];
		ids[0] = eventId;
		for (int i = 0; i < list.length(); i++) {
			ids[i + 1] = list.getJSONObject(i).getInt("treasureId");
		}
		return ids;
	}

	/** The logged-in user applies for the event and finds the treasures (the hunt's own jobs). */
	static void apply(int eventId) throws Exception {
		// Applies as me(), the app's current user, so a login must come first.
		post("eventManageWebService/createEventApplication/" + me(),
				new JSONObject().put("EventApplication", new JSONObject().put("eventId", eventId)).toString());
	}

	/**
	 * Records a find for each id in turn and fails at the first one the server does not accept,
	 * printing the whole response.
	 */
	private static void find(int... treasureIds) throws Exception {
		for (int id : treasureIds) {
			JSONObject r = post("ezTreasureManageWebService/addTreasureRecord/" + me(),
					new JSONObject().put("TreasureRecord", new JSONObject().put("treasureId", id)).toString());
			assertTrue(r.toString(), r.getJSONObject("LocationTrackResponse").getBoolean("isSuccess"));
		}
	}

	/** Opens one of my events from the home screen (tab of hunts with winners, or of treasure hunts). */
	static EventActivity openMyEvent(MainActivity main, String name, boolean winnersTab) {
		// fourth_item opens my events; the first tab lists hunts with winners, and the second tab
		// is clicked for plain treasure hunts.
		tap(main, R.id.fourth_item);
		AllMyEventActivtiy mine = AppHost.next(main, AllMyEventActivtiy.class);
		if (!winnersTab) {
			click(mine, R.id.event_second_tab);
		}
		// Picks the row by the event's shown name and returns the event page it starts.
		clickRow(mine, name);
		return AppHost.next(mine, EventActivity.class);
	}

	/** The organiser adds a prize to the running puzzle hunt of the seed (a hunt with winners, identify "1"). */
	private static int addToPuzzleHunt(JSONObject prize) throws Exception {
		// The prize object itself gains the puzzle hunt's eventId before it is wrapped in a
		// one-item treasureList.
		JSONObject request = new JSONObject().put("treasureList", new JSONArray().put(prize.put("eventId", PUZZLE_HUNT)));
		// updateTreasure answers the new treasure id, which the tests then pass to find.
		return post("ezTreasureManageWebService/updateTreasure/" + organiser(),
				new JSONObject().put("AddTreasureRequest", request).toString()).getJSONObject("LocationTrackResponse")
				.getJSONObject("results").getInt("result");
	}

	/**
	 * Event id of the seed's running puzzle hunt.
	 */
	private static final int PUZZLE_HUNT = 2;

	private static AwardActivity award(EventActivity page) {
		// The award entry is shown only once the event page has loaded, so the tap waits for it.
		AppHost.waitUntil(() -> page.findViewById(R.id.id_htv_award).isShown());
		tap(page, R.id.id_htv_award);
		return AppHost.next(page, AwardActivity.class);
	}

	@Test
	public void oneFoundTreasureShowsItsAwardAndSeveralAList() throws Exception {
		// hunt[0] is the event id; hunt[1] and hunt[2] are the two treasure ids.
		int[] hunt = newHunt("Award hunt one", prize("Camping tent", 1), prize("Hiking poles", 2));
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		apply(hunt[0]);
		// With one find, the award button opens that award directly, and the screen ends with the
		// contact and the prize name.
		find(hunt[1]);
		EventActivity page = openMyEvent(main, "Award hunt one", false);
		AwardActivity award = award(page);
		assertTrue(AppHost.screenText(award).endsWith("Outdoor Club提供的Camping tent"));
		// After a second find, the same button opens a list of awards, and each row opens its own
		// AwardActivity.
		find(hunt[2]);
		tap(page, R.id.id_htv_award);
		AwardListActivity list = AppHost.next(page, AwardListActivity.class);
		clickRow(list, "Hiking poles");
		assertTrue(AppHost.screenText(AppHost.next(list, AwardActivity.class)).endsWith("提供的Hiking poles"));
	}

	@Test
	public void aWinnerSeesThePrizeAndTheRankAndOneWithoutPrizesIsTold() throws Exception {
		// The prize is added to the seed's running puzzle hunt, which ranks its finders.
		int treasure = addToPuzzleHunt(prize("Camp stove", 2));
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		apply(PUZZLE_HUNT);
		EventActivity page = openMyEvent(main, "Puzzle Hunt around the Square", true);
		// Before any find the award screen has no prize, and its third text line is the
		// not-started hint.
		assertEquals(str(R.string.hint18eventnotstart), AppHost.screenText(award(page)).split("\n")[2]);
		find(treasure);
		tap(page, R.id.id_htv_award);
		AwardListActivity list = AppHost.next(page, AwardListActivity.class);
		// The list holds a rank row, whose text starts with the count of finds and the rank, and a
		// row for the prize.
		clickRow(list, "你共找到1个宝藏，排在第");
		AwardActivity rank = AppHost.next(list, AwardActivity.class);
		assertTrue(AppHost.screenText(rank).contains("你共找到1个宝藏，排在第"));
		// The list activity is still held by the test, so its prize row can be clicked after the
		// rank screen opened.
		clickRow(list, "Camp stove");
		assertTrue(AppHost.screenText(AppHost.next(list, AwardActivity.class)).contains("Collect the prize at: "));
	}

	/** Opens one of my prizes from the card package (list 0 on site, list 1 by post). */
	public static AwardActivity myPrize(MainActivity main, String prize, boolean byPost) {
		// Both clicks land on the main screen: first the mine tab, then its card-package entry.
		click(main, R.id.main_tab_mine);
		click(main, R.id.card_package_linear_layout);
		CardPackageActivity cards = AppHost.next(main, CardPackageActivity.class);
		// By-post prizes sit in the second list, which is reached through the popup menu of the
		// title's setting icon and its right_menu item.
		if (byPost) {
			click(cards, R.id.title_setting_icon);
			// The latest popup window is the menu the setting icon has just opened.
			shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.right_menu).performClick();
		}
		clickRow(cards, prize);
		return AppHost.next(cards, AwardActivity.class);
	}

	/** A user who found the hunt's prizes, with the app started. */
	public static MainActivity winner(String hunt, JSONObject... prizes) throws Exception {
		// ids[0] is the event id, so copyOfRange(ids, 1, ids.length) passes only the treasure ids
		// to find.
		int[] ids = newHunt(hunt, prizes);
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		apply(ids[0]);
		find(java.util.Arrays.copyOfRange(ids, 1, ids.length));
		return main;
	}

	@Test
	public void cardPackageListsPrizesOnSiteAndByPost() throws Exception {
		// One prize collected on site and one sent by post, so each card-package list has an
		// entry.
		MainActivity main = winner("Card hunt", prize("Camping tent", 1), byPost("Water bottle"));
		AwardActivity onSite = myPrize(main, "Camping tent", false);
		// On-site prizes show the pick-up address that prize() set.
		assertTrue(AppHost.screenText(onSite).contains("Collect the prize at: Yuyuantan Park, east gate"));
		AwardActivity byPost = myPrize(main, "Water bottle", true);
		assertTrue(AppHost.screenText(byPost).contains("Claim the prize online: http://outdoorclub.example/prizes"));
	}

	@Test
	public void awardOpensTheSponsorSiteAndThePickUpMap() throws Exception {
		AwardActivity award = myPrize(winner("Sponsor hunt", prize("Camping tent", 1)), "Camping tent", false);
		// The sponsor link starts a view intent whose data is the sponsorUrl that prize() set.
		click(award, R.id.sponsorLinkView);
		assertEquals("http://outdoorclub.example/", shadowOf(award).getNextStartedActivity().getDataString());
		// The map button starts the map screen with type 2 and the pick-up latitude, 39.9160,
		// rather than the hunt centre's latitude.
		click(award, R.id.mapButton);
		Intent map = shadowOf(award).getNextStartedActivity();
		assertEquals(IBaiduMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(2, map.getIntExtra("type", 0));
		assertEquals(39.9160, map.getDoubleExtra("latitude", 0), 1e-6);
	}

	@Test
	public void awardIsSharedToWeChat() throws Exception {
		// Mounted external storage is set before the award opens, so the share step runs as it
		// would on a device with storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AwardActivity award = myPrize(winner("Share hunt", prize("Camping tent", 1)), "Camping tent", false);
		click(award, R.id.shareButton);
		// Picks the share dialog's row by its text.
		clickDialogRow("微信好友");
		// The share request logs under the WXAPI tag; the test waits for that entry, then checks
		// that the first entry reports the request as not sent.
		AppHost.waitUntil(() -> !ShadowLog.getLogsForTag("WXAPI").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("WXAPI").get(0).msg.endsWith("not sent: Req"));
	}

	/** The merchant's code at the pick-up counter. */
	private static final String MERCHANT_CODE = "{\"ezoutdoor\":{\"op\":\"Exchange\",\"data\":{\"companyId\":\"1\",\"prizeSource\":\"Park Gate Cafe\"}}}";

	/** The scanner's camera sees the picture: the host creates the preview surface and hands over one frame (NV21). */
	private static void showToCamera(MCaptureActivity scanner, Bitmap picture) throws Exception {
		// surfaceCreated is called by hand to stand for the host, after which CameraManager's
		// private camera field is read by reflection to reach the shadow camera.
		scanner.surfaceCreated(((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder());
		Field field = CameraManager.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(CameraManager.get());
		int width = 640;
		int height = 480;
		// NV21 size: a luminance plane of width*height bytes followed by a chroma plane half that
		// size, so 640*480*3/2 = 460800 bytes.
		byte[] frame = new byte[width * height * 3 / 2];
		// 128 is neutral chroma, so the frame stays grey-scale; the luminance bytes are
		// overwritten below.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// The picture fills a centred 480x480 square, with px running from 0 at x=80 to
				// 479 at x=559; columns outside it are white. Both axes scale to 480, so a
				// 240-pixel picture is sampled at px*240/480.
				int px = x - (width - height) / 2;
				int color = px < 0 || px >= height ? Color.WHITE
						: picture.getPixel(px * picture.getWidth() / height, y * picture.getHeight() / height);
				// Luminance is the plain average of red, green and blue: white gives 255 and black
				// gives 0.
				frame[y * width + x] = (byte) ((Color.red(color) + Color.green(color) + Color.blue(color)) / 3);
			}
		}
		// Hands the frame to the preview callback the scanner registered, as one camera frame.
		shadowOf(camera).invokePreviewCallback(frame);
	}

	private static ExchangeAwardActivity scanAtTheCounter(AwardActivity award) throws Exception {
		// Opens the scanner from the award's scan button, shows it the merchant code and returns
		// the exchange screen it starts.
		click(award, R.id.scanButton);
		MCaptureActivity scanner = AppHost.next(award, MCaptureActivity.class);
		showToCamera(scanner, CommonUtils.createQrCode(MERCHANT_CODE));
		return AppHost.next(scanner, ExchangeAwardActivity.class);
	}

	@Test
	public void prizeIsRedeemedByScanningTheMerchantsCodeOnce() throws Exception {
		AwardActivity award = myPrize(winner("Redeem hunt", prize("Camping tent", 1)), "Camping tent", false);
		// The exchange screen shows the prize's pick-up address.
		ExchangeAwardActivity exchange = scanAtTheCounter(award);
		assertTrue(AppHost.screenText(exchange).contains("Yuyuantan Park, east gate"));
		// A successful exchange toasts success and hides the exchange button.
		click(exchange, R.id.bn_exchange);
		assertEquals("兑奖成功", toast());
		assertFalse(exchange.findViewById(R.id.bn_exchange).isShown());
		// A second scan still reaches the exchange screen, but the server refuses the second
		// exchange and the toast carries its already-collected error.
		ExchangeAwardActivity again = scanAtTheCounter(award);
		click(again, R.id.bn_exchange);
		assertEquals("出错了：This prize has already been collected", toast());
	}

	@Test
	public void staffRedeemsTheWinnersCodeAndRefusesAnUnreadableOne() throws Exception {
		AwardActivity award = myPrize(winner("Staff hunt", prize("Camping tent", 1)), "Camping tent", false);
		// The winner's own code is the bitmap that the award screen shows in qrCodeImage.
		Bitmap winnersCode = ((BitmapDrawable) ((ImageView) award.findViewById(R.id.qrCodeImage)).getDrawable()).getBitmap();
		// A second phone logs in as staff and scans from the scan entry on the find tab.
		MainActivity staff = startLoggedIn(newPhone(), "secret1");
		click(staff, R.id.main_tab_find);
		click(staff, R.id.id_scan_linearlayout);
		MCaptureActivity scanner = AppHost.next(staff, MCaptureActivity.class);
		showToCamera(scanner, winnersCode);
		ExchangeAwardActivity exchange = AppHost.next(scanner, ExchangeAwardActivity.class);
		// Scanning the winner's code opens the exchange screen for the hunt named in that code.
		assertTrue(AppHost.screenText(exchange).contains("Staff hunt"));
		click(exchange, R.id.bn_exchange);
		assertEquals("兑奖成功", toast());

		// The second scan is of a QR code whose text is not a prize code, and it is refused with
		// the wrong-code toast.
		click(staff, R.id.id_scan_linearlayout);
		showToCamera(AppHost.next(staff, MCaptureActivity.class), CommonUtils.createQrCode("not a prize"));
		assertEquals("您扫描的二维码有误", toast());
	}

	@Test
	public void grandPrizesListOpensTheEvent() throws Exception {
		// Two prizes, of levels 1 and 3; the test looks for the level-1 prize in the grand prize
		// list.
		newHunt("Grand prize hunt", prize("Mountain bike", 1), prize("Cap", 3));
		MainActivity main = startApp();
		// third_item opens the grand prize list, with no login needed.
		tap(main, R.id.third_item);
		DaJiangListActivity prizes = AppHost.next(main, DaJiangListActivity.class);
		clickRow(prizes, "Mountain bike");
		EventActivity page = AppHost.next(prizes, EventActivity.class);
		assertTrue(AppHost.screenText(page).contains("Grand prize hunt"));
	}

	@Test
	public void expertsListShowsAnExpertsPrizesByLevel() throws Exception {
		// The nick is built from a new phone number, so it is unique to this run and the row can
		// be found by it.
		String nick = "Expert " + newPhone();
		// winner logs in a new user who finds four level-1 prizes; that user is then looked for in
		// the expert list.
		winner("Expert hunt", prize("Tent", 1), prize("Stove", 1), prize("Lamp", 1), prize("Rope", 1));
		// Sets the nick of the user that winner logged in, identified by its token.
		post("userService/updateUser/", new JSONObject().put("User",
				new JSONObject().put("token", app().currentUser.token).put("nick", nick)).toString());
		MainActivity main = startApp();
		tap(main, R.id.seventh_item);
		TreasureIntelligentActivity experts = AppHost.next(main, TreasureIntelligentActivity.class);
		clickRow(experts, nick);
		IntelligentActivity expert = AppHost.next(experts, IntelligentActivity.class);
		// The expert's prizes load after the screen opens, so the test waits for one to show; the
		// nick must stand at the end of a line.
		AppHost.waitUntil(() -> AppHost.screenText(expert).contains("Lamp"));
		assertTrue(AppHost.screenText(expert).contains(nick + "\n"));
		assertTrue(AppHost.screenText(expert).contains("Lamp"));
	}

	@Test
	public void questionHallTakesRightAnswersAndRefusesNone() throws Exception {
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		tap(main, R.id.fifth_item);
		EventQuestionsActivity hall = AppHost.next(main, EventQuestionsActivity.class);
		clickRow(hall, "Puzzle Hunt around the Square");
		EventQuestionsDetailsActivity question = AppHost.next(hall, EventQuestionsDetailsActivity.class);
		// The questions load after the screen opens, so the test waits until the list has rows.
		AppHost.waitUntil(() -> ((ListView) question.findViewById(R.id.swipe_listview)).getCount() > 0);
		// Submitting with no answer picked gives the no-answer toast.
		click(question, R.id.btn_submit);
		assertEquals(str(R.string.no_answer_tip), toast());
		// The shown question is one of two; each branch clicks its own answer rows, and the second
		// needs two rows.
		if (AppHost.screenText(question).contains("Which river")) {
			clickRow(question, "Tonghui River");
		} else {
			clickRow(question, "Qianmen");
			clickRow(question, "Deshengmen");
		}
		// Once answers are picked, submitting saves them and toasts the saved message.
		click(question, R.id.btn_submit);
		assertEquals(str(R.string.msg_question_saved), toast());
	}
}
