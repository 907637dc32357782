/*
 * Exercises the profile screens of a freshly registered user through the running app. The app's
 * cache and the server's login response serve as the two checks of what was saved. `openProfile`
 * reaches the profile from the "mine" tab. `changePassword` and `chooseAvatarSource` drive its
 * dialogs. In the edit, password and weight dialogs, the negative button is the one that confirms.
 * A rejected entry leaves its dialog open, as the weight test shows by typing into it again.
 */
package com.alravia.ezoutdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.alravia.ezoutdoor.activity.ImageActivity;
import com.alravia.ezoutdoor.activity.MainActivity;
import com.alravia.ezoutdoor.activity.UserActivity;
import com.alravia.ezoutdoor.model.User;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 8-10, 100 and 12: profile, password, avatar from the gallery or camera through the crop screen, the weight switch. */
public class ProfileTest extends AppTest {

	private static UserActivity openProfile(MainActivity main) {
		click(main, R.id.main_tab_mine);
		click(main, R.id.user_profile);
		// The profile is started by the main screen, and `AppHost.next` builds the activity from
		// the intent that was recorded.
		return AppHost.next(main, UserActivity.class);
	}

	@Test
	public void editsTheProfileAndSavesItOnBack() throws Exception {
		String phone = newPhone();
		UserActivity profile = openProfile(startLoggedIn(phone, "secret1"));
		click(profile, R.id.nickView);
		// The typed nick has a space in it, and both the cache and the server must end up with it
		// removed.
		typeDialog(R.id.et_dialog_edit, "Hiker Ann");
		// The edit dialogs' second button (labelled ok) keeps what was typed.
		clickDialog(R.id.btnNegative);
		click(profile, R.id.weightView);
		typeDialog(R.id.et_dialog_edit, "61.5");
		clickDialog(R.id.btnNegative);
		// Only the back key saves the edits. The test then waits for the screen to finish before
		// reading anything back.
		profile.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.waitUntil(profile::isFinishing);
		assertTrue(profile.isFinishing());
		assertEquals("HikerAnn", ((User) app().cache.getAsObject("authUser")).nick);
		assertEquals("HikerAnn", serverLogin(phone, "secret1").getJSONObject("results").getString("nick"));
		// Each assertion logs in anew, which reads the saved profile back from the server.
		assertEquals(61.5, serverLogin(phone, "secret1").getJSONObject("results").getDouble("weight"), 0.001);
	}

	@Test
	public void profileRefusesAnEmptyNickAndAnImpossibleHeight() throws Exception {
		UserActivity profile = openProfile(startLoggedIn(newPhone(), "secret1"));
		click(profile, R.id.nickView);
		// A nick of only spaces is turned down with the `user_nick_exists` message, the same one
		// used when a nick is taken.
		typeDialog(R.id.et_dialog_edit, "  ");
		clickDialog(R.id.btnNegative);
		assertEquals(str(R.string.user_nick_exists), toast());
		click(profile, R.id.heightView);
		// A height of 300 is refused, with the `label_invalidage` message.
		typeDialog(R.id.et_dialog_edit, "300");
		clickDialog(R.id.btnNegative);
		assertEquals(str(R.string.label_invalidage), toast());
	}

	/** Asks the profile's password dialog to change the given old password to the new one. */
	private static void changePassword(UserActivity profile, String oldPassword, String newPassword) {
		// The password dialog opens from the view with id `avatarImage`.
		click(profile, R.id.avatarImage);
		typeDialog(R.id.et_password_old, oldPassword);
		typeDialog(R.id.et_password_new, newPassword);
		// The confirmation field gets the same new password, so only the old password decides
		// whether the change goes through.
		typeDialog(R.id.et_password_confirm, newPassword);
		// The password dialog's second button (labelled ok) submits it.
		clickDialog(R.id.btnNegative);
	}

	@Test
	public void changesThePassword() throws Exception {
		String phone = newPhone();
		changePassword(openProfile(startLoggedIn(phone, "secret1")), "secret1", "secret2");
		assertEquals(str(R.string.user_save_succeed), toast());
		// After a restart the new password is the current one.
		changePassword(openProfile(startApp()), "secret2", "secret3");
		assertEquals(str(R.string.user_save_succeed), toast());
		assertTrue(serverLogin(phone, "secret3").getBoolean("isSuccess"));
	}

	@Test
	public void passwordChangeRefusesAWrongOldPassword() throws Exception {
		String phone = newPhone();
		changePassword(openProfile(startLoggedIn(phone, "secret1")), "secret7", "secret2");
		// The refusal comes back as this fixed message, and a login with the first password still
		// works, so nothing changed.
		assertEquals("旧密码错误", toast());
		assertTrue(serverLogin(phone, "secret1").getBoolean("isSuccess"));
	}

	/** Opens a new user's avatar screen and chooses a source (gallery, camera) in its overflow dialog. */
	private static ImageActivity chooseAvatarSource(int button) throws Exception {
		UserActivity profile = openProfile(startLoggedIn(newPhone(), "secret1"));
		click(profile, R.id.avatarView);
		ImageActivity image = AppHost.next(profile, ImageActivity.class);
		click(image, R.id.image_more);
		// The dialog's positive button picks the gallery and its negative button the camera, as
		// the two avatar tests use them.
		clickDialog(button);
		return image;
	}

	@Test
	public void changesTheAvatarThroughTheCropScreen() throws Exception {
		ImageActivity image = chooseAvatarSource(R.id.btnPositive);
		String path = pickAndCrop(image);
		// Whatever `pickAndCrop` picked, the cropped avatar is written 500 pixels wide.
		assertEquals(500, BitmapFactory.decodeFile(path).getWidth());
		assertEquals(str(R.string.ac_image_upload_success), toast());
		click(image, R.id.image_back);
		// Leaving the screen after an upload reports result code 291 to the profile.
		assertEquals(291, shadowOf(image).getResultCode());
	}

	@Test
	public void takesTheAvatarWithTheCamera() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The media store provider is registered under the real authority, so the app's media
		// store calls reach it under Robolectric.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		ImageActivity image = chooseAvatarSource(R.id.btnNegative);
		IntentForResult capture = shadowOf(image).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// The camera writes its photo to the file the app named; the crop screen takes it from there.
		Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePhoto(new File(photo.getPath()), 800, 600);
		// The result carries no data, so the app must find the photo in the file it named, not in
		// the returned intent.
		shadowOf(image).receiveResult(capture.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(image).getNextStartedActivityForResult();
		// The crop screen is handed that same file path.
		assertEquals(photo.getPath(), crop.intent.getStringExtra("path"));
	}

	@Test
	public void weightSwitchAsksForTheWeightAndSavesIt() throws Exception {
		String phone = newPhone();
		MainActivity main = startLoggedIn(phone, "secret1");
		click(main, R.id.main_tab_mine);
		click(main, R.id.sys_msg_switch);
		typeDialog(R.id.et_dialog_edit, "5");
		// The weight dialog's second button (labelled ok) checks the weight.
		clickDialog(R.id.btnNegative);
		// A weight of 5 is refused, and the dialog stays open for a second try.
		assertEquals(str(R.string.wrong_weight), toast());
		typeDialog(R.id.et_dialog_edit, "70");
		clickDialog(R.id.btnNegative);
		int id = app().currentUser.id;
		// The switch's state is cached per user under the user's id followed by `_switch`, and it
		// is written after the server update. The test waits for that key to appear.
		AppHost.waitUntil(() -> app().cache.getAsObject(id + "_switch") != null);
		assertEquals(Boolean.TRUE, app().cache.getAsObject(id + "_switch"));
		assertEquals(70.0, serverLogin(phone, "secret1").getJSONObject("results").getDouble("weight"), 0.001);
		assertFalse(app().currentUser.weight == null);
	}
}
