/*
 * Has another server user send a friend request, and follows it through the message list under the
 * mine tab. Each test waits for the pushed request to be stored in app().db under its
 * requestUserId before opening or refreshing the list. Agreeing sets the stored message's status
 * to approved and makes the requester a user the current user can fetch from the server.
 */
package com.alravia.ezoutdoor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.alravia.ezoutdoor.AppHost;
import com.alravia.ezoutdoor.AppTest;
import com.alravia.ezoutdoor.EventsTest;
import com.alravia.ezoutdoor.FriendsTest;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiClient;
import com.alravia.ezoutdoor.model.Message;

import org.json.JSONObject;
import org.junit.Test;

/** Job 80: a friend request pushed to the app is listed under the mine tab's messages and agreed to. */
public class MessageListActivityTest extends AppTest {

	@Test
	public void agreesToAPushedFriendRequest() throws Exception {
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		JSONObject ivy = FriendsTest.otherUser("Ivy");
		FriendsTest.asksMe(ivy);
		// This filter picks out the stored request by its sender. It is used again after agreeing,
		// to read the message's new status.
		String where = "requestUserId=" + ivy.getInt("id");
		AppHost.waitUntil(() -> !app().db.findAllByWhere(Message.class, where).isEmpty());
		click(main, R.id.main_tab_mine);
		click(main, R.id.message_linear_layout);
		MessageListActivity list = AppHost.next(main, MessageListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.listView_message);
		assertEquals(1, rows.getCount());
		shadowOf(rows).performItemClick(0);
		// The dialog's second button agrees.
		clickDialog(R.id.btnNegative);
		assertEquals("Friend request accepted", toast());
		// The status is read again from the database, and the server must then return Ivy to the
		// current user.
		assertEquals(Message.APPROVE, app().db.findAllByWhere(Message.class, where).get(0).getStatus());
		assertNotNull(ApiClient.getInstance().fetchUser(app().currentUser.id, ivy.getInt("id"), app().currentUser.token));
	}

	@Test
	public void aRequestThatCameToAnEmptyListOpensAfterARefresh() throws Exception {
		MainActivity main = startLoggedIn(newPhone(), "secret1");
		click(main, R.id.main_tab_mine);
		click(main, R.id.message_linear_layout);
		MessageListActivity list = AppHost.next(main, MessageListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.listView_message);
		// The one row says there are no messages.
		assertEquals(1, rows.getCount());
		JSONObject ivy = FriendsTest.otherUser("Ivy");
		FriendsTest.asksMe(ivy);
		String where = "requestUserId=" + ivy.getInt("id");
		AppHost.waitUntil(() -> !app().db.findAllByWhere(Message.class, where).isEmpty());
		// The list does not pick up the new message by itself. After a pull at the top edge it
		// counts two rows, and the request is the second one.
		EventsTest.pullAtEdge(rows, true);
		assertEquals(2, rows.getCount());
		shadowOf(rows).performItemClick(1);
		clickDialog(R.id.btnNegative);
		assertEquals("Friend request accepted", toast());
	}
}
