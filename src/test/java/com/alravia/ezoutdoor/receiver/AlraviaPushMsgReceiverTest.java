package com.alravia.ezoutdoor.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alravia.ezoutdoor.AppTest;
import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.model.Message;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** Job 112's rule for friend requests: the device keeps the 30 newest, dropping the oldest by creation time. */
public class AlraviaPushMsgReceiverTest extends AppTest {

	/** Delivers a friend request (01) or chat message (03) as the push client hands the server's frame to the app. */
	public static void push(BaseApplication app, String type, int from, long createTime) throws Exception {
		JSONObject message = new JSONObject().put("requestUserId", from).put("createTime", createTime).put("content", "Hello")
				.put("contentType", "1").put("messageType", new JSONObject().put("type", type).put("description", "push"));
		String frame = new JSONObject().put("BC", new JSONObject().put("Message", message)).toString();
		app.sendBroadcast(new Intent("com.alravia.service.PUSH_MESSAGE").setPackage(app.getPackageName())
				.putExtra("pushData", frame));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void the31stFriendRequestPushesOutTheOldest() throws Exception {
		// The first request pushed is the newest, so that row order and creation order differ.
		for (int i = 1; i <= 31; i++) {
			push(app(), "01", 1000 + i, i == 1 ? 100 : i - 1);
		}
		List<Message> kept = app().db.findAll(Message.class, "createTime");
		assertEquals(30, kept.size());
		assertEquals(2, kept.get(0).getCreateTime());
		assertEquals(100, kept.get(29).getCreateTime());
		assertEquals(Message.UNREAD, kept.get(0).getStatus());
		assertEquals("01", kept.get(0).getType());
	}
}
