package com.alravia.ezoutdoor.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.alravia.ezoutdoor.AppTest;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiClient;
import com.alravia.ezoutdoor.model.Message;
import com.alravia.ezoutdoor.model.MessageType;
import com.alravia.ezoutdoor.receiver.AlraviaPushMsgReceiverTest;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 80: a friend request kept on the device is listed, agreed to on the server and marked approved. */
public class MessageListActivityTest extends AppTest {

	@Test
	public void agreesToAStoredFriendRequest() throws Exception {
		String myLogin = ChatActivityTest.signUp().loginId;
		int me = app().currentUser.id;
		int friend = ChatActivityTest.signUp().id;
		Message request = new Message();
		request.setMessageType(MessageType.ADD_FRIEND);
		request.setRequestUserId(friend);
		request.setTargerUserList(Collections.singletonList(me));
		request.setContent("Hello from a friend");
		ApiClient.getInstance().sendMessage(request);
		ApiClient.getInstance().login(myLogin, "secret1");
		// The push the server sends to the logged-in device.
		AlraviaPushMsgReceiverTest.push(app(), "01", friend, 5);

		MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.listView_message);
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		clickDialog(R.id.btnNegative);
		assertEquals(str(R.string.friend_request_success), toast());
		assertEquals(Message.APPROVE, app().db.findAllByWhere(Message.class, "requestUserId=" + friend).get(0).getStatus());
	}
}
