package com.alravia.ezoutdoor.core;

import static org.junit.Assert.assertEquals;

import com.alravia.ezoutdoor.AppHost;
import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.activity.ChatActivityTest;
import com.alravia.ezoutdoor.model.Message;
import com.alravia.ezoutdoor.receiver.AlraviaPushMsgReceiverTest;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login rule of ApiClient: another user's login wipes the last user's messages, and the tables come back. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientLoginTest {

	@BeforeClass
	public static void server() throws Exception {
		AppHost.startServer();
	}

	@Before
	public void host() throws Exception {
		AppHost.attach(RuntimeEnvironment.getApplication());
	}

	@Test
	public void anotherUsersLoginWipesTheLastUsersMessages() throws Exception {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		ChatActivityTest.signUp();
		AlraviaPushMsgReceiverTest.push(app, "01", 1, 1);
		assertEquals(1, app.db.findAll(Message.class, "createTime").size());
		ChatActivityTest.signUp();
		assertEquals(0, app.db.findAll(Message.class, "createTime").size());
		AlraviaPushMsgReceiverTest.push(app, "01", 1, 2);
		List<Message> kept = app.db.findAll(Message.class, "createTime");
		assertEquals(1, kept.size());
		assertEquals(2, kept.get(0).getCreateTime());
	}
}
