package com.alravia.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alravia.error.ProtocolException;
import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.model.User;
import com.alravia.login.MessageBuilder;
import com.alravia.login.PushMessageType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push client: one TCP connection to the push server, one JSON object per line (UTF-8).
 * register/start connect on the caller's thread and log in with MessageBuilder's LI_REQ; a reader
 * thread hands every received frame to the app as a PUSH_MESSAGE broadcast (extra pushData, the
 * raw frame) and connects again after a drop; a heartbeat thread sends HT_REQ while logged in.
 */
public class ServiceClient {
	private static final String TAG = ServiceClient.class.getName();

	/** Action of the broadcast that carries a received frame to receiver.AlraviaPushMsgReceiver. */
	public static final String ACTION_PUSH_MESSAGE = "com.alravia.service.PUSH_MESSAGE";
	public static final String EXTRA_PUSH_DATA = "pushData";

	static final int CONNECT_TIMEOUT_MILLIS = 10000;
	static final long HEARTBEAT_MILLIS = 30000;
	static final long RECONNECT_MILLIS = 5000;

	private final Context context;
	private final String host;
	private final int port;
	private final String appPackage;

	private volatile String userId;
	private volatile String userSecret;
	private volatile boolean loggedIn;
	/** True from register/start until logout: a dropped connection is made again meanwhile. */
	private volatile boolean running;

	private Socket socket;
	private OutputStream out;
	private Thread heartbeat;

	private ServiceClient(Context context, String host, int port, String appPackage) {
		this.context = context;
		this.host = host;
		this.port = port;
		this.appPackage = appPackage;
	}

	/** Returns at once; nothing is connected before register or start. Setting ezoutdoor.pushPort replaces port. */
	public static ServiceClient create(Context context, String host, int port, String appPackage) {
		String pushPort = System.getProperty("ezoutdoor.pushPort");
		if (pushPort != null && pushPort.trim().length() > 0) {
			port = Integer.parseInt(pushPort.trim());
		}
		return new ServiceClient(context, host, port, appPackage);
	}

	/** Connects (if not yet connected) and logs userId in. Blocks: call it on a worker thread. */
	public void register(String userId, String appPackage) {
		this.userId = userId;
		this.userSecret = secretFor(appPackage);
		running = true;
		if (connect()) {
			login();
		}
	}

	/** Connects (if not yet connected) and logs the known or current user in. Blocks: call it on a worker thread. */
	public void start() {
		running = true;
		if (userId == null) {
			User user = currentUser();
			if (user != null && user.id != null) {
				userId = user.id.toString();
				userSecret = secretFor(appPackage);
			}
		}
		boolean wasConnected = isConnected();
		if (connect() && userId != null && !(wasConnected && loggedIn)) {
			login();
		}
	}

	/** Set by the receiver from the server's LI_RES answer. */
	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	/** Sends LO_REQ for the logged-in user and closes the connection; no reconnect until register or start. */
	public void logout() {
		running = false;
		String id = userId;
		if (id != null && isConnected()) {
			try {
				send(MessageBuilder.getInstance().buildLogoutRequest(id, userSecret));
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		loggedIn = false;
		userId = null;
		closeSocket();
	}

	/** The user's token when the app has a logged-in user, else the app package. */
	private String secretFor(String appPackage) {
		User user = currentUser();
		return user != null && user.token != null ? user.token : appPackage;
	}

	private static User currentUser() {
		BaseApplication application = BaseApplication.getInstance();
		return application == null ? null : application.currentUser;
	}

	private synchronized boolean isConnected() {
		return socket != null && !socket.isClosed();
	}

	private synchronized boolean connect() {
		if (isConnected()) {
			return true;
		}
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MILLIS);
			socket = s;
			out = s.getOutputStream();
		} catch (IOException e) {
			Log.w(TAG, "push connect to " + host + ":" + port + " failed: " + e.getMessage());
			close(s);
			return false;
		}
		Thread reader = new Thread(new Runnable() {
			public void run() {
				read(s);
			}
		}, "push-reader");
		reader.setDaemon(true);
		reader.start();
		if (heartbeat == null) {
			heartbeat = new Thread(new Runnable() {
				public void run() {
					beat();
				}
			}, "push-heartbeat");
			heartbeat.setDaemon(true);
			heartbeat.start();
		}
		return true;
	}

	private void login() {
		try {
			send(MessageBuilder.getInstance().buildLoginRequest(userId, userSecret));
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	private synchronized void send(String frame) {
		if (out == null) {
			return;
		}
		try {
			out.write((frame + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
		} catch (IOException e) {
			// The reader sees the broken connection and connects again.
			Log.w(TAG, "push send failed: " + e.getMessage());
			close(socket);
		}
	}

	private synchronized void closeSocket() {
		close(socket);
		socket = null;
		out = null;
	}

	private static void close(Socket s) {
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				// closed anyway
			}
		}
	}

	/** Reads frames until the connection drops, then connects again while running. */
	private void read(Socket s) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null) {
				if (line.trim().length() > 0) {
					handleFrame(line);
				}
			}
		} catch (IOException e) {
			Log.w(TAG, "push connection lost: " + e.getMessage());
		}
		synchronized (this) {
			if (socket != s) {
				return; // closed on purpose, or already replaced
			}
			closeSocket();
		}
		loggedIn = false;
		while (running && !isConnected()) {
			try {
				Thread.sleep(RECONNECT_MILLIS);
			} catch (InterruptedException e) {
				return;
			}
			if (running && connect() && userId != null) {
				login();
			}
		}
	}

	private void handleFrame(String frame) {
		try {
			if (parseType(frame) == PushMessageType.HT_RES) {
				return;
			}
			Intent intent = new Intent(ACTION_PUSH_MESSAGE);
			intent.setPackage(appPackage);
			intent.putExtra(EXTRA_PUSH_DATA, frame);
			context.sendBroadcast(intent);
		} catch (ProtocolException e) {
			Log.w(TAG, e.getMessage(), e);
		}
	}

	/** The code of a frame: a JSON object whose single key is a PushMessageType code. */
	static PushMessageType parseType(String frame) throws ProtocolException {
		JSONObject json;
		try {
			json = new JSONObject(frame);
		} catch (JSONException e) {
			throw new ProtocolException("malformed frame: " + frame, e);
		}
		Iterator<String> keys = json.keys();
		if (json.length() != 1) {
			throw new ProtocolException("a frame has one key, not " + json.length() + ": " + frame);
		}
		String key = keys.next();
		try {
			return PushMessageType.valueOf(key);
		} catch (IllegalArgumentException e) {
			throw new ProtocolException("unknown frame type " + key, e);
		}
	}

	private void beat() {
		while (true) {
			try {
				Thread.sleep(HEARTBEAT_MILLIS);
			} catch (InterruptedException e) {
				return;
			}
			String id = userId;
			if (loggedIn && id != null && isConnected()) {
				try {
					JSONObject data = new JSONObject();
					data.put("userId", id);
					JSONObject frame = new JSONObject();
					frame.put(PushMessageType.HT_REQ.getCode(), data);
					send(frame.toString());
				} catch (JSONException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}
	}
}
