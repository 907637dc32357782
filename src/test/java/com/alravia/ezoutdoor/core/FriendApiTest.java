package com.alravia.ezoutdoor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alravia.ezoutdoor.AppHost;
import com.alravia.ezoutdoor.model.ChatMessage;
import com.alravia.ezoutdoor.model.Message;
import com.alravia.ezoutdoor.model.MessageType;
import com.alravia.ezoutdoor.model.User;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Issue 6, friends and messages: a friend request pushed to its target, approve, delete, a chat message pushed. */
public class FriendApiTest extends ServerCallTest {

	/** The friend request as AddFriendRequestRunnable sends it. */
	private static void requestFriend(User from, User to) throws ApiException {
		as(from);
		Message request = new Message();
		request.setMessageType(MessageType.ADD_FRIEND);
		request.setRequestUserId(from.id);
		request.setTargerUserList(Collections.singletonList(to.id));
		request.setContent(from.loginId + "请求加您为好友");
		api().sendMessage(request);
	}

	/** What the target's app stored from the push socket, once it is there. */
	private static <T> List<T> received(Class<T> type, User from) {
		String where = "requestUserId=" + from.id;
		AppHost.waitUntil(() -> !app().db.findAllByWhere(type, where).isEmpty());
		return app().db.findAllByWhere(type, where);
	}

	@Test
	public void aFriendRequestIsPushedToItsTarget() throws Exception {
		User asker = newUser("secret1");
		User target = newUser("secret2");
		online(target);
		requestFriend(asker, target);
		List<Message> messages = received(Message.class, asker);
		assertEquals(1, messages.size());
		assertEquals(MessageType.ADD_FRIEND.getType(), messages.get(0).getType());
		assertEquals(asker.loginId + "请求加您为好友", messages.get(0).getContent());
	}

	@Test
	public void approvingMakesBothFriends() throws Exception {
		User asker = newUser("secret1");
		User target = newUser("secret2");
		requestFriend(asker, target);
		api().approveFriend(as(target), asker.id);
		as(asker);
		List<User> friends = api().getFriends(asker.id, 0, 10, asker.id, asker.token);
		assertEquals(1, friends.size());
		assertEquals(target.id, friends.get(0).id);
		// getUserById answers a friend (the detail screens then offer "remove friend").
		assertNotNull(api().fetchUser(asker.id, target.id, asker.token));
	}

	@Test
	public void deletingEndsTheFriendshipBothWays() throws Exception {
		User asker = newUser("secret1");
		User target = newUser("secret2");
		requestFriend(asker, target);
		api().approveFriend(as(target), asker.id);
		// RemoveFriendTask passes the ids the other way round: friend first, then the caller.
		api().deleteFriend(asker.id.toString(), target.id.toString(), target.token);
		// Not a friend any more: ERR_CODE_03064, which the app reads as no user.
		assertNull(api().fetchUser(target.id, asker.id, target.token));
		assertNull(api().fetchUser(asker.id, target.id, asker.token));
	}

	@Test
	public void aChatMessageIsPushedToThePeer() throws Exception {
		User sender = newUser("secret1");
		User peer = newUser("secret2");
		online(peer);
		as(sender);
		ChatMessage chat = new ChatMessage();
		chat.setMessageType(MessageType.PRIVATE_CHAT);
		chat.setRequestUserId(sender.id);
		chat.setTargerUserList(Collections.singletonList(peer.id));
		chat.setContentType("1");
		chat.setContent("See you at the gate");
		api().sendChatMessage(chat);
		List<ChatMessage> chats = received(ChatMessage.class, sender);
		assertEquals("See you at the gate", chats.get(0).getContent());
		assertEquals(MessageType.PRIVATE_CHAT.getType(), chats.get(0).getType());
	}
}
