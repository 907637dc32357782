package com.alravia.ezoutdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alravia.ezoutdoor.activity.CropImageActivity;
import com.alravia.ezoutdoor.activity.MainActivity;
import com.alravia.ezoutdoor.activity.WelcomeActivity;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.view.CropImageView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the job tests: the replacement server, the app started as Android starts it
 * (BaseApplication, WelcomeActivity, MainActivity) and the user's clicks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 1000) * 10000);

	@BeforeClass
	public static void server() throws IOException {
		AppHost.startServer();
	}

	@Before
	public void host() throws Exception {
		AppHost.attach(app());
		// The app's crash handler ends the process (System.exit), which would end the test JVM.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	protected static BaseApplication app() {
		return (BaseApplication) RuntimeEnvironment.getApplication();
	}

	/** A new phone number for each call. */
	protected static String newPhone() {
		return String.format("139%08d", phones.incrementAndGet());
	}

	/** Launches WelcomeActivity and the main screen it opens after 3 s. */
	protected static MainActivity startApp() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return AppHost.next(welcome, MainActivity.class);
	}

	/** Caches a user registered on the server as the app's login caches it, then launches the app. */
	protected static MainActivity startLoggedIn(String phone, String password) throws Exception {
		JSONObject u = register(phone, password);
		User user = new User();
		user.id = u.getInt("id");
		user.loginId = phone;
		user.mobile = phone;
		user.password = password;
		user.token = u.getString("token");
		user.nick = "";
		user.username = "";
		user.email = "";
		user.sex = u.optInt("sex", 2);
		user.userType = u.optString("userType", "");
		user.origin = u.optString("origin", "");
		app().cache.put("authUser", user);
		return startApp();
	}

	/** Registers a user on the server with the SMS code it sends; returns the user it answers. */
	protected static JSONObject register(String phone, String password) throws Exception {
		post("userService/sendSMS/" + phone, "{}");
		JSONObject user = new JSONObject().put("loginId", phone).put("mobile", phone)
				.put("password", password).put("yzm", AppHost.smsCode(phone));
		return post("userService/register/", new JSONObject().put("User", user).toString())
				.getJSONObject("LocationTrackResponse").getJSONObject("results");
	}

	/** The server's answer to a login (its LocationTrackResponse). */
	protected static JSONObject serverLogin(String phone, String password) throws Exception {
		JSONObject user = new JSONObject().put("loginId", phone).put("password", password);
		return post("userService/userLogin/", new JSONObject().put("User", user).toString())
				.getJSONObject("LocationTrackResponse");
	}

	/** The mobile status the server holds for the user (read with the user's own token), or -1. */
	protected static int mobileStatus(int id, String token) {
		try {
			return post("userService/getUserById/" + id + "/" + token, "{}").getJSONObject("LocationTrackResponse")
					.getJSONObject("results").optInt("mobileStatus", -1);
		} catch (Exception e) {
			return -1;
		}
	}

	protected static JSONObject post(String route, String body) throws Exception {
		URL url = new URL(System.getProperty("ezoutdoor.baseUrl") + "/openLBS/location/" + route);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** The intent as a device hands it to another screen: parcelled and read back, so it shares no extra object. */
	protected static Intent parcelled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			return Intent.CREATOR.createFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
	}

	/** Clicks a view; toast() then tells what the click shows. */
	protected static void click(Activity activity, int id) {
		ShadowToast.reset();
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A finger's tap on the middle of what shows of the view, once the screen has settled (a pager's scroll takes
	 * its time and then two frames to end) and is drawn as the device draws it: whatever holds that spot takes it.
	 * Fails when the view shows nothing there.
	 */
	protected static void tapWhereShown(View view) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		View screen = view.getRootView();
		Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		screen.draw(frame);
		screen.draw(frame);
		// A list or scroll view that holds it is scrolled until it shows, as the user scrolls.
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		Rect shown = new Rect();
		boolean blank = view instanceof ImageView && ((ImageView) view).getDrawable() == null && view.getBackground() == null;
		if (!view.isShown() || !view.getGlobalVisibleRect(shown) || blank) {
			throw new AssertionError("nothing shows to tap");
		}
		ShadowToast.reset();
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** tapWhereShown on the screen's view with that id. */
	protected static void tap(Activity activity, int id) {
		tapWhereShown(activity.findViewById(id));
	}

	/** A map or list that the screen gives the room left: at least half of the window's height. */
	protected static void assertHasRoom(View view) {
		assertTrue(view.getHeight() + " of " + view.getRootView().getHeight(), view.getHeight() * 2 >= view.getRootView().getHeight());
	}

	/**
	 * An open menu's list: the menu hides the screen under it, its rows' words are dark on the light theme, and
	 * three rows fit.
	 */
	protected static void assertMenuListReads(AbsListView list) {
		View menu = list;
		while (!(menu.getParent() instanceof SlidingMenu)) {
			menu = (View) menu.getParent();
		}
		assertEquals(PixelFormat.OPAQUE, menu.getBackground().getOpacity());
		TextView row = (TextView) list.getChildAt(0).findViewById(android.R.id.text1);
		assertTrue(Color.luminance(row.getCurrentTextColor()) < 0.5f);
		assertTrue(list.getHeight() + " for rows of " + row.getHeight(), list.getHeight() >= 3 * row.getHeight());
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Clicks a button (btnPositive, btnNegative, btnNeutral) of the dialog on top. */
	protected static void clickDialog(int buttonId) {
		ShadowToast.reset();
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void typeDialog(int id, String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(id)).setText(text);
	}

	/**
	 * Answers the gallery pick that the activity started with a new 800x600 photo, saves the crop screen
	 * the activity then starts and hands the crop back to it; returns the cropped file's path.
	 */
	protected static String pickAndCrop(Activity activity) throws IOException {
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		if (pick == null || !Intent.ACTION_PICK.equals(pick.intent.getAction())) {
			throw new AssertionError("no gallery pick started");
		}
		File picture = writePhoto(new File(app().getCacheDir(), "picked.jpg"), 800, 600);
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		if (crop == null || !CropImageActivity.class.getName().equals(crop.intent.getComponent().getClassName())) {
			throw new AssertionError("no crop screen started");
		}
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		CropImageView cropView = (CropImageView) cropper.findViewById(R.id.crop_image);
		AppHost.waitUntil(() -> !cropView.cropRegions.isEmpty());
		click(cropper, R.id.crop_save);
		Intent cropped = shadowOf(cropper).getResultIntent();
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
		return cropped.getStringExtra("path");
	}

	/** Writes a plain JPEG picture of this size to the file, as a camera or the gallery holds a photo; returns the file. */
	protected static File writePhoto(File file, int width, int height) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** A content provider of the device that answers nothing; each stand-in overrides what it answers. */
	public abstract static class DeviceProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The device's media store (authority "media") as far as the app uses it: a gallery pick reads the file (DATA)
	 * of the picture picked last; Android asks its media scanner about a camera's file:// output (apps before Android 11).
	 */
	public static class MediaStoreProvider extends DeviceProvider {
		static String picked;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { picked });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// The scanned file's address stays the file the app named (a device gives a media one).
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
	}

	/** The first view of the type in the tree. */
	protected static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Waits for a shown dialog with this title (the app's MessageDialog) and tells whether it came. */
	protected static boolean dialogShown(String title) {
		BooleanSupplier shown = () -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				TextView t = (TextView) d.findViewById(R.id.dialogTitle);
				if (d.isShowing() && t != null && title.contentEquals(t.getText())) {
					return true;
				}
			}
			return false;
		};
		AppHost.waitUntil(shown);
		return shown.getAsBoolean();
	}

	/** Waits for a toast and returns its text. */
	protected static String toast() {
		AppHost.waitUntil(() -> ShadowToast.getLatestToast() != null);
		Toast toast = ShadowToast.getLatestToast();
		// The app's toasts show their text in a view of their own.
		String text = toast == null ? null
				: toast.getView() != null ? AppHost.viewText(toast.getView()) : ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	protected static String str(int id) {
		return app().getString(id);
	}

	/** Taps the list row that shows this text, on the screen (waiting for it). */
	protected static void clickRow(Activity activity, String text) {
		clickRow(listWith(activity.getWindow().getDecorView(), text), text);
	}

	/** Taps the list row that shows this text in the dialog on top. */
	protected static void clickDialogRow(String text) {
		clickRow(listWith(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text), text);
	}

	private static void clickRow(AbsListView list, String text) {
		ShadowToast.reset();
		int at = rowOf(list, text);
		list.performItemClick(null, at, list.getItemIdAtPosition(at));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown list under the view with a row that shows this text, waiting for it. */
	protected static AbsListView listWith(View root, String text) {
		AbsListView[] found = new AbsListView[1];
		AppHost.waitUntil(() -> (found[0] = findList(root, text)) != null);
		if (found[0] == null) {
			throw new AssertionError("no row " + text + " in " + AppHost.viewText(root));
		}
		return found[0];
	}

	private static AbsListView findList(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null && rowOf((AbsListView) view, text) >= 0) {
			return (AbsListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			AbsListView list = findList(((ViewGroup) view).getChildAt(i), text);
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	/** The position of the list's row that shows this text, or -1. */
	protected static int rowOf(AbsListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (AppHost.viewText(adapter.getView(i, null, list)).contains(text)) {
				return i;
			}
		}
		return -1;
	}
}
