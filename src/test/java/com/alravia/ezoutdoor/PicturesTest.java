/*
 * Walks an event's photo wall and its full-screen image page with Robolectric. The photos are
 * uploaded straight to the server first. `wall` builds a hunt, logs in a new user, applies and
 * uploads two photos, then waits for both to appear. `fullScreen` and `confirm` then drive the
 * page and its menu. Each test ends by checking a toast, the page indicator, the wall's image
 * count or the reports the server returns from `reports`.
 */
package com.alravia.ezoutdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alravia.ezoutdoor.activity.EventActivity;
import com.alravia.ezoutdoor.activity.ImagesActivity;
import com.alravia.ezoutdoor.activity.MainActivity;
import com.alravia.ezoutdoor.view.OnlyImageView;
import com.alravia.ezoutdoor.view.OnlyScrollView;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 96-99: an event's pictures full screen, deleting my own, reporting one, recommending one from the photo wall. */
public class PicturesTest extends AppTest {

	@Before
	public void storage() {
		// Each test runs with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The logged-in user's photo on the event's wall, uploaded as the wall's upload sends it. */
	private static void photo(int eventId, String name) throws Exception {
		// Each photo is a fresh 400 by 270 picture in the cache directory, sent under the current
		// user's id. It only works once a user is logged in.
		EventsTest.upload(writePhoto(new File(app().getCacheDir(), name), 400, 270), app().currentUser.id, eventId);
	}

	/** The photo wall of a hunt of mine with two photos of mine. */
	private static OnlyScrollView wall() throws Exception {
		int[] hunt = AwardsTest.newHunt("Photo hunt", AwardsTest.prize("Cap", 3));
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		// The user joins the hunt before the uploads, so the photos go to an event the user is in.
		// `hunt[0]` is the event id used for both.
		AwardsTest.apply(hunt[0]);
		photo(hunt[0], "lake.jpg");
		photo(hunt[0], "bridge.jpg");
		EventActivity page = AwardsTest.openMyEvent(main, "Photo hunt", false);
		tap(page, R.id.event_image_wall_radio_btn);
		OnlyScrollView wall = (OnlyScrollView) page.findViewById(R.id.scrollView);
		// The wall loads its images asynchronously, so the size is polled before it is checked.
		AppHost.waitUntil(() -> wall.imageViews.size() == 2);
		assertEquals(2, wall.imageViews.size());
		return wall;
	}

	/** The image's full-screen page, opened by a tap on the wall. */
	private static ImagesActivity fullScreen(OnlyScrollView wall) {
		wall.imageViews.get(0).performClick();
		// The tap posts work to the main looper, and idling it lets the full-screen activity start
		// before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		// The wall's context is cast to the event page, so the wall must sit in that activity.
		return AppHost.next((EventActivity) wall.getContext(), ImagesActivity.class);
	}

	/** Chooses an item of the full-screen page's menu and confirms it in the dialog, which must ask with this title. */
	private static void confirm(ImagesActivity images, int item, int title) {
		click(images, R.id.more);
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		popup.getContentView().findViewById(item).performClick();
		// Idling lets the menu item's handler post its dialog.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialogShown(str(title)));
		// In this dialog the negative button is the one that confirms, as the success toasts in
		// the tests show.
		clickDialog(R.id.btnNegative);
	}

	/** The image reports and recommendations (questions of type 1) the server holds from the user. */
	private static JSONArray reports() throws Exception {
		// The user id goes as a string while the type, offset and page size go as numbers. Only
		// the first 10 entries are returned.
		JSONObject query = new JSONObject().put("userId", String.valueOf(app().currentUser.id)).put("questionType", 1)
				.put("offset", 0).put("rows", 10);
		return post("userService/getUserQuestionByUserIdWeb/" + app().currentUser.id + "/" + app().currentUser.token,
				new JSONObject().put("UserQuestion", query).toString()).getJSONObject("PagerResponse")
				.getJSONObject("pagerModel").getJSONArray("list");
	}

	private static Object getQuietly(Field field, Object of) {
		try {
			return field.get(of);
		} catch (IllegalAccessException e) {
			// Wrapping the checked exception lets this be called inside the `waitUntil` lambdas.
			throw new AssertionError(e);
		}
	}

	@Test
	public void picturesShowFullScreenAndSwipe() throws Exception {
		ImagesActivity images = fullScreen(wall());
		// The shown bitmap is read from the view's private field, since the test has no other way
		// to see that the image has loaded.
		Field bitmap = OnlyImageView.class.getDeclaredField("bitmap");
		bitmap.setAccessible(true);
		View shown = images.findViewById(R.id.image);
		AppHost.waitUntil(() -> getQuietly(bitmap, shown) != null);
		assertNotNull(getQuietly(bitmap, shown));
		((ViewPager) images.findViewById(R.id.view_pager)).setCurrentItem(1);
		assertEquals("2/2", ((TextView) images.findViewById(R.id.pager_indicator)).getText().toString());
	}

	@Test
	public void myOwnPictureIsDeletedAfterAskingToDeleteIt() throws Exception {
		ImagesActivity images = fullScreen(wall());
		// The second menu option deletes, and the pager then holds only the remaining picture.
		confirm(images, R.id.second_option, R.string.title_delete_image);
		assertEquals(str(R.string.image_delete_success), toast());
		assertEquals("1/1", ((TextView) images.findViewById(R.id.pager_indicator)).getText().toString());
	}

	@Test
	public void aPictureIsReportedAfterAskingToReportIt() throws Exception {
		confirm(fullScreen(wall()), R.id.first_option, R.string.title_report_image);
		assertEquals(str(R.string.ac_comments_success), toast());
		// The report's text begins with the image action description followed by a full-width
		// colon.
		assertTrue(reports().getJSONObject(0).getString("question").startsWith(str(R.string.images_actions_description) + "："));
	}

	@Test
	public void photoWallRecommendsAndDeletesAfterAskingWhatItDoes() throws Exception {
		OnlyScrollView wall = wall();
		wall.imageViews.get(0).performLongClick();
		// The row labelled `save_pic` leads to the recommendation prompt, not a save.
		clickDialogRow(str(R.string.save_pic));
		assertTrue(dialogShown(str(R.string.hint_image_post)));
		clickDialog(R.id.btnNegative);
		assertEquals(str(R.string.msg_submit_recommand_success), toast());
		// The user is new, so this recommendation is the only entry the server holds.
		assertEquals(1, reports().length());

		wall.imageViews.get(0).performLongClick();
		clickDialogRow(str(R.string.del_img_title));
		assertTrue(dialogShown(str(R.string.hint_image_delete)));
		clickDialog(R.id.btnNegative);
		// The deletion reaches the wall asynchronously, so its image count is polled down to one.
		AppHost.waitUntil(() -> wall.imageViews.size() == 1);
		assertEquals(1, wall.imageViews.size());
	}
}
