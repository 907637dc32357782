package com.alravia.ezoutdoor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import com.alravia.ezoutdoor.AppHost;
import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.core.ApiClient;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.model.ChatMessage;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.receiver.AlraviaPushMsgReceiverTest;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 83: a photo sent in a chat goes up through FinalHttp, then out as a message, and is kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
	private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 1000) * 10000);

	@BeforeClass
	public static void server() throws Exception {
		AppHost.startServer();
	}

	@Before
	public void host() throws Exception {
		AppHost.attach(RuntimeEnvironment.getApplication());
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/** Registers a new user through the app's client, which logs it in as the app's current user. */
	public static User signUp() throws Exception {
		String phone = String.format("138%08d", phones.incrementAndGet());
		User user = new User();
		user.loginId = phone;
		user.mobile = phone;
		user.password = "secret1";
		ApiClient.getInstance().sendSms(phone);
		ApiClient.getInstance().register(user, AppHost.smsCode(phone));
		return ((BaseApplication) RuntimeEnvironment.getApplication()).currentUser;
	}

	@Test
	public void sendsAPhotoTakenWithTheCamera() throws Exception {
		User me = signUp();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The organiser of the server's seed data is the other side of the chat.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("oId", 1)
				.putExtra("nick", "Outdoor Club");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
		chat.findViewById(com.alravia.ezoutdoor.R.id.photoButton).performClick();
		IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);

		String where = "toUser=1 and contentType='2'";
		AppHost.waitUntil(() -> !chat.db.findAllByWhere(ChatMessage.class, where).isEmpty());
		List<ChatMessage> kept = chat.db.findAllByWhere(ChatMessage.class, where);
		assertEquals(1, kept.size());
		assertEquals(0, kept.get(0).getProcessStatus());
		// The device keeps its own copy; the server serves the uploaded one under the sender's folder.
		String name = new File(kept.get(0).getUrl()).getName();
		URL uploaded = new URL(ServerApi.ossUrl + "/chat/" + me.id + "/" + name);
		assertEquals(200, ((HttpURLConnection) uploaded.openConnection()).getResponseCode());
	}

	@Test
	public void historyShowsAPushedMessageAndMarksItRead() throws Exception {
		// Job 84: a message from the organiser arrives while no chat is open.
		signUp();
		AlraviaPushMsgReceiverTest.push((BaseApplication) RuntimeEnvironment.getApplication(), "03", 1, 7);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("oId", 1);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
		assertEquals(1, ((ListView) chat.findViewById(com.alravia.ezoutdoor.R.id.messageList)).getAdapter().getCount());
		assertEquals(1, chat.db.findAllByWhere(ChatMessage.class, "requestUserId=1").get(0).getStatus());
	}
}
