/*
 * Tests the push-socket client, `ServiceClient`. The first test uses the app's own client against
 * AppHost's server; the others use a loopback `ServerSocket` on a free port, which `clientOn`
 * passes to the client through the `ezoutdoor.pushPort` system property. `register` runs on its
 * own thread so that the test thread can accept the connection and read the login line. Broadcasts
 * are collected by action, and `waitFor` runs the main looper until one arrives. `stopClient` logs
 * the client out and restores the base URL and the push-port setting saved when the test object
 * was made.
 */
package com.alravia.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.alravia.ezoutdoor.AppHost;
import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.core.ApiClient;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.model.ChatMessage;
import com.alravia.ezoutdoor.model.Message;
import com.alravia.ezoutdoor.model.MessageType;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceClientTest {

	/**
	 * The package name passed both to `create` and to `register`.
	 */
	private static final String APP = "com.alravia.ezoutdoor";

	private BaseApplication app;
	private ServiceClient client;
	/**
	 * Saved when the test object is made and written back in `stopClient`.
	 */
	private final String hostUrl = ServerApi.baseUrl;
	/** The host's push port setting would replace the ports of this test's own servers. */
	private final String hostPushPort = System.clearProperty("ezoutdoor.pushPort");

	@BeforeClass
	public static void server() throws Exception {
		AppHost.startServer();
	}

	@Before
	public void host() throws Exception {
		app = (BaseApplication) RuntimeEnvironment.getApplication();
		AppHost.attach(app);
	}

	@After
	public void stopClient() {
		// `client` stays null if a test fails before making one.
		if (client != null) {
			client.logout();
		}
		ServerApi.baseUrl = hostUrl;
		// The push-port setting is put back only if the host had one; otherwise the property stays
		// cleared.
		if (hostPushPort != null) {
			System.setProperty("ezoutdoor.pushPort", hostPushPort);
		}
	}

	/**
	 * The app's own push client (made in onCreate, pointed at the server by ezoutdoor.pushPort) logs
	 * the user in, and the chat message sent to the user comes back as a BC frame to the receiver.
	 */
	@Test
	public void logsInAndTheReceiverGetsAPushedMessage() throws Exception {
		// Logging in sets `app.currentUser`, whose id is used below as both sender and target.
		ApiClient.getInstance().login("organiser", "organiser");
		List<Intent> chats = collect("com.alravia.ezoutdoor.receiver.MESSAGE_03_RECEIVER");
		// The client is kept before starting the background task, so `stopClient` logs out this
		// same client.
		client = app.serviceClient;
		app.startBackgroundTask();

		ChatMessage chat = new ChatMessage();
		chat.setMessageType(MessageType.PRIVATE_CHAT);
		chat.setRequestUserId(app.currentUser.id);
		// The sender is also the only target, so the message comes back over the same client's
		// socket.
		chat.setTargerUserList(Collections.singletonList(app.currentUser.id));
		chat.setContent("hello");
		ApiClient.getInstance().sendChatMessage(chat);

		waitFor(chats);
		assertEquals("hello", ((ChatMessage) chats.get(0).getSerializableExtra("message")).getContent());
	}

	/** Frames that are no JSON object with a single PushMessageType key are dropped; reading goes on. */
	@Test
	public void skipsMalformedFramesAndKeepsReading() throws Exception {
		// The token set here must reach the server as `userSecret` in LI_REQ.
		app.currentUser.token = "token-7";
		List<Intent> danmu = collect("com.alravia.ezoutdoor.receiver.MESSAGE_02_RECEIVER");
		// Port 0 picks a free port; a backlog of 1 on loopback serves the one client.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			client = clientOn(server);
			app.serviceClient = client;
			registerInBackground("7");
			try (Socket socket = accept(server)) {
				JSONObject login = new JSONObject(lines(socket).readLine()).getJSONObject("LI_REQ");
				assertEquals("7", login.getString("userId"));
				assertEquals("token-7", login.getString("userSecret"));

				// Frames, in order: text that is not JSON, an empty object, an unknown key, a
				// heartbeat reply, and a BC message of type 02. Only the last should be broadcast,
				// and `waitFor` requires exactly one.
				write(socket, "not json\n{}\n{\"XX\":{}}\n{\"HT_RES\":{}}\n"
						+ "{\"BC\":{\"Message\":{\"messageType\":{\"type\":\"02\",\"description\":\"tanmu\"},"
						+ "\"requestUserId\":3,\"eventId\":5,\"content\":\"hi\",\"createTime\":1700000000000}}}\n");
				waitFor(danmu);
			}
		}
		Message message = (Message) danmu.get(0).getSerializableExtra("message");
		assertEquals("hi", message.getContent());
		assertEquals(5, message.getEventId());
	}

	/** After the server drops the connection the client connects again and logs in anew. */
	@Test
	public void connectsAgainAfterADrop() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			client = clientOn(server);
			app.serviceClient = client;
			registerInBackground("9");
			// Closing the first socket after reading its login line is the drop; the client must
			// then connect again within `accept`'s 15 s timeout.
			try (Socket first = accept(server)) {
				lines(first).readLine();
			}
			try (Socket second = accept(server)) {
				assertEquals("9", new JSONObject(lines(second).readLine()).getJSONObject("LI_REQ").getString("userId"));
			}
		}
	}

	/** Logging out sends LO_REQ for the user and closes the connection. */
	@Test
	public void logoutSendsTheLogoutRequestAndHangsUp() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			client = clientOn(server);
			registerInBackground("11");
			try (Socket socket = accept(server)) {
				BufferedReader in = lines(socket);
				in.readLine();
				// Logging out from the test thread should put LO_REQ on the wire and then close
				// it, so the next `readLine` returns null.
				client.logout();
				assertEquals("11", new JSONObject(in.readLine()).getJSONObject("LO_REQ").getString("userId"));
				assertEquals(null, in.readLine());
			}
		}
	}

	/** A client made as the app makes it, with the pushPort setting naming the test's socket. */
	private ServiceClient clientOn(ServerSocket server) {
		String setting = System.getProperty("ezoutdoor.pushPort");
		// The property is read while the client is made; the finally block restores the old value
		// so that it affects only this client.
		System.setProperty("ezoutdoor.pushPort", String.valueOf(server.getLocalPort()));
		try {
			return ServiceClient.create(app, "127.0.0.1", 1234, APP);
		} finally {
			if (setting == null) {
				System.clearProperty("ezoutdoor.pushPort");
			} else {
				System.setProperty("ezoutdoor.pushPort", setting);
			}
		}
	}

	private void registerInBackground(final String userId) {
		final ServiceClient c = client;
		new Thread(new Runnable() {
			public void run() {
				c.register(userId, APP);
			}
		}).start();
	}

	private List<Intent> collect(String action) {
		final List<Intent> received = new ArrayList<Intent>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent);
			}
		}, new IntentFilter(action));
		return received;
	}

	private static Socket accept(ServerSocket server) throws Exception {
		// `accept` gives up after 15 s, and reads on the socket after 5 s, so a missing frame
		// fails the test instead of hanging it.
		server.setSoTimeout(15000);
		Socket socket = server.accept();
		socket.setSoTimeout(5000);
		return socket;
	}

	private static BufferedReader lines(Socket socket) throws Exception {
		return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
	}

	private static void write(Socket socket, String text) throws Exception {
		OutputStream out = socket.getOutputStream();
		out.write(text.getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	/**
	 * Broadcasts sent from the client's thread reach receivers only when the main looper is idled,
	 * so the loop idles it every 20 ms for up to 10 s.
	 */
	private static void waitFor(List<Intent> received) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (received.isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Exactly one: this also catches a frame broadcast twice, or a dropped frame that was
		// delivered anyway.
		assertEquals(1, received.size());
	}
}
