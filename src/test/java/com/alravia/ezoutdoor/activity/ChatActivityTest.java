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
import com.alravia.ezoutdoor.AppTest;
import com.alravia.ezoutdoor.R;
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 83 and 84: a photo sent in a chat goes up through FinalHttp and is kept; a pushed message shows in the history. */
public class ChatActivityTest extends AppTest {

	/** Registers a new user through the app's client, which logs it in as the app's current user. */
	public static User signUp() throws Exception {
		User user = new User();
		user.loginId = user.mobile = newPhone();
		user.password = "secret1";
		ApiClient.getInstance().sendSms(user.loginId);
		ApiClient.getInstance().register(user, AppHost.smsCode(user.loginId));
		return app().currentUser;
	}

	/** A chat with the organiser of the server's seed data. */
	private static ChatActivity openChat() {
		return Robolectric.buildActivity(ChatActivity.class, new Intent(app(), ChatActivity.class).putExtra("oId", 1))
				.setup().get();
	}

	@Test
	public void sendsAPhotoTakenWithTheCamera() throws Exception {
		User me = signUp();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ChatActivity chat = openChat();
		click(chat, R.id.photoButton);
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
		URL uploaded = new URL(ServerApi.ossUrl + "/chat/" + me.id + "/" + new File(kept.get(0).getUrl()).getName());
		assertEquals(200, ((HttpURLConnection) uploaded.openConnection()).getResponseCode());
	}

	@Test
	public void historyShowsAPushedMessageAndMarksItRead() throws Exception {
		// A message from the organiser arrives while no chat is open.
		signUp();
		AlraviaPushMsgReceiverTest.push(app(), "03", 1, 7);
		ChatActivity chat = openChat();
		assertEquals(1, ((ListView) chat.findViewById(R.id.messageList)).getAdapter().getCount());
		assertEquals(1, chat.db.findAllByWhere(ChatMessage.class, "requestUserId=1").get(0).getStatus());
	}
}
