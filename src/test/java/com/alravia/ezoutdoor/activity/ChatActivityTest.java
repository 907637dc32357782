package com.alravia.ezoutdoor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alravia.ezoutdoor.AppHost;
import com.alravia.ezoutdoor.AppTest;
import com.alravia.ezoutdoor.FriendsTest;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.StoragePaths;
import com.alravia.ezoutdoor.core.ApiClient;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.model.ChatMessage;
import com.alravia.ezoutdoor.model.User;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 81-84: a chat with a friend, opened from the friend's profile: text, voice, photo, emoji, history. */
public class ChatActivityTest extends AppTest {
	private JSONObject friend;

	/** Registers a new user through the app's client, which logs it in as the app's current user. */
	public static User signUp() throws Exception {
		User user = new User();
		user.loginId = user.mobile = newPhone();
		user.password = "secret1";
		ApiClient.getInstance().sendSms(user.loginId);
		ApiClient.getInstance().register(user, AppHost.smsCode(user.loginId));
		return app().currentUser;
	}

	/** Logs in a new user with one friend and opens the chat from the friend's profile. */
	private ChatActivity openChat() throws Exception {
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		friend = FriendsTest.friend("Dan");
		AroundPersonDetailsActivity profile = FriendsTest.openProfile(FriendsTest.openFriends(main), 1, 0);
		click(profile, R.id.contact_button);
		ChatActivity chat = AppHost.next(profile, ChatActivity.class);
		// Android reports the view its window focused; Robolectric's activity only what it is told.
		shadowOf(chat).setCurrentFocus(chat.getWindow().getDecorView().findFocus());
		return chat;
	}

	/** The messages to the friend the device kept once their sending ended (0 sent, 2 failed). */
	private List<ChatMessage> sent(ChatActivity chat, String contentType) throws Exception {
		String where = "toUser=" + friend.getInt("id") + " and contentType='" + contentType + "'";
		AppHost.waitUntil(() -> !chat.db.findAllByWhere(ChatMessage.class, where).isEmpty());
		return chat.db.findAllByWhere(ChatMessage.class, where);
	}

	private static int bubbles(ChatActivity chat) {
		return ((ListView) chat.findViewById(R.id.messageList)).getAdapter().getCount();
	}

	@Test
	public void sendsATextButNotAnEmptyOne() throws Exception {
		ChatActivity chat = openChat();
		assertHasRoom(chat.findViewById(R.id.messageList));
		// An empty input offers More, not Send.
		assertFalse(chat.findViewById(R.id.sendButton).isShown());
		assertTrue(chat.findViewById(R.id.extraButton).isShown());
		type(chat, R.id.msgInput, "See you at the gate");
		assertFalse(chat.findViewById(R.id.extraButton).isShown());
		tap(chat, R.id.sendButton);
		List<ChatMessage> kept = sent(chat, "1");
		assertEquals("See you at the gate", kept.get(0).getContent());
		assertEquals(0, kept.get(0).getProcessStatus());
		assertEquals(1, bubbles(chat));
	}

	@Test
	public void sendsAPhotoTakenWithTheCamera() throws Exception {
		ChatActivity chat = openChat();
		// Mounted only now: with the photo folder there, Android (for an app targeting SDK 22) would have the
		// media provider scan the camera's file, a provider Robolectric does not have.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap(chat, R.id.optionsBtn);
		tap(chat, R.id.photoButton);
		IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		writePhoto(photo, 640, 480);
		shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);

		List<ChatMessage> kept = sent(chat, "2");
		assertEquals(1, kept.size());
		assertEquals(0, kept.get(0).getProcessStatus());
		// The device keeps its own copy; the server serves the uploaded one under the sender's folder.
		URL uploaded = new URL(ServerApi.ossUrl + "/chat/" + app().currentUser.id + "/" + new File(kept.get(0).getUrl()).getName());
		assertEquals(200, ((HttpURLConnection) uploaded.openConnection()).getResponseCode());
		// Job 84: the picture in the chat opens in the image viewer.
		ListView bubbles = (ListView) chat.findViewById(R.id.messageList);
		bubbles.getChildAt(0).findViewById(R.id.image_view).performClick();
		AppHost.next(chat, ImagesActivity.class);
	}

	@Test
	public void historyShowsAPushedMessageAndMarksItRead() throws Exception {
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		friend = FriendsTest.friend("Eve");
		// The friend writes from their device; the server pushes it to the logged-in app.
		JSONObject message = new JSONObject()
				.put("messageType", new JSONObject().put("type", "03").put("description", "私聊"))
				.put("requestUserId", friend.getInt("id")).put("targerUserList", new JSONArray().put(app().currentUser.id))
				.put("contentType", "1").put("content", "Are you coming?");
		post("ezEventManageWebService/sendMessage/" + friend.getInt("id") + "/" + friend.getString("token"),
				new JSONObject().put("Message", message).toString());
		String where = "requestUserId=" + friend.getInt("id");
		AppHost.waitUntil(() -> !app().db.findAllByWhere(ChatMessage.class, where).isEmpty());
		AroundPersonDetailsActivity profile = FriendsTest.openProfile(FriendsTest.openFriends(main), 1, 0);
		click(profile, R.id.contact_button);
		ChatActivity chat = AppHost.next(profile, ChatActivity.class);
		assertEquals(1, bubbles(chat));
		assertTrue(AppHost.screenText(chat).contains("Are you coming?"));
		assertEquals(1, chat.db.findAllByWhere(ChatMessage.class, where).get(0).getStatus());
	}

	/** The emoji grid on the face panel's first page. */
	private static GridView emojiGrid(ChatActivity chat) {
		ViewGroup pager = (ViewGroup) chat.findViewById(R.id.emoji_vPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i) instanceof GridView) {
				return (GridView) pager.getChildAt(i);
			}
		}
		throw new AssertionError("no emoji page");
	}

	@Test
	public void picksAnEmojiDeletesItAndSendsIt() throws Exception {
		ChatActivity chat = openChat();
		View panel = chat.findViewById(R.id.facePanel);
		assertEquals(View.GONE, panel.getVisibility());
		tap(chat, R.id.faceBtn);
		assertEquals(View.VISIBLE, panel.getVisibility());
		GridView grid = emojiGrid(chat);
		TextView input = (TextView) chat.findViewById(R.id.msgInput);
		shadowOf(grid).performItemClick(0);
		assertEquals("[smile]", input.getText().toString());
		// The grid's last cell is the delete key: it takes the whole emoji back.
		shadowOf(grid).performItemClick(grid.getCount() - 1);
		assertEquals("", input.getText().toString());
		shadowOf(grid).performItemClick(0);
		tap(chat, R.id.sendButton);
		assertEquals("[smile]", sent(chat, "1").get(0).getContent());
	}

	/** Presses the hold-to-talk bar, holds it for the given time (the recorder's file written) and releases it. */
	private static void holdToTalk(ChatActivity chat, long millis) throws Exception {
		View bar = chat.findViewById(R.id.recordText);
		long down = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		if (millis > 0) {
			// The microphone is not there: the test writes what the recorder would.
			File voice = new File(StoragePaths.VOICE_RECORDER_DIR + chat.pendingUrl);
			voice.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(voice)) {
				out.write("#!AMR\n".getBytes("US-ASCII"));
			}
			Thread.sleep(millis);
			ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
			assertTrue(AppHost.viewText(chat.findViewById(R.id.recordView)).contains(str(R.string.voice_touch_hint)));
			assertTrue(chat.findViewById(R.id.volumeIcon).isShown());
		}
		bar.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void sendsAVoiceMessageAndDiscardsATooShortOne() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ChatActivity chat = openChat();
		// The microphone is tapped before the text box was touched.
		tap(chat, R.id.voiceToggle);
		assertTrue(chat.findViewById(R.id.recordText).isShown());
		holdToTalk(chat, 0);
		assertEquals(str(R.string.voice_too_short), AppHost.viewText(chat.findViewById(R.id.recordView)));
		assertEquals(0, bubbles(chat));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertFalse(chat.findViewById(R.id.recordView).isShown());
		holdToTalk(chat, 1200);
		List<ChatMessage> kept = sent(chat, "3");
		assertEquals(0, kept.get(0).getProcessStatus());
		assertEquals("1", kept.get(0).getContent());
	}
}
