/*
 * Signs up a user and stores one pushed message, then signs up a second user and finds the message
 * table empty. A message pushed after that is stored again, which shows the table still works
 * after being cleared.
 */
package com.alravia.ezoutdoor.core;

import static org.junit.Assert.assertEquals;

import com.alravia.ezoutdoor.AppTest;
import com.alravia.ezoutdoor.activity.ChatActivityTest;
import com.alravia.ezoutdoor.model.Message;
import com.alravia.ezoutdoor.receiver.AlraviaPushMsgReceiverTest;

import java.util.List;

import org.junit.Test;

/** The login rule of ApiClient: another user's login wipes the last user's messages, and the table comes back. */
public class ApiClientLoginTest extends AppTest {

	@Test
	public void anotherUsersLoginWipesTheLastUsersMessages() throws Exception {
		ChatActivityTest.signUp();
		AlraviaPushMsgReceiverTest.push(app(), "01", 1, 1);
		assertEquals(1, app().db.findAll(Message.class, "createTime").size());
		ChatActivityTest.signUp();
		assertEquals(0, app().db.findAll(Message.class, "createTime").size());
		// The last push argument ends up as the stored message's createTime, which is 2 here.
		AlraviaPushMsgReceiverTest.push(app(), "01", 1, 2);
		List<Message> kept = app().db.findAll(Message.class, "createTime");
		assertEquals(1, kept.size());
		assertEquals(2, kept.get(0).getCreateTime());
	}
}
