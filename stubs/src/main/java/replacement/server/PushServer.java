// Part of the replacement of the app's own server: the push socket (one JSON object per line, UTF-8).
package replacement.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * Clients send {"LI_REQ":{"userId","userSecret"}} (answered by {"LI_RES":{"success","description"}}),
 * {"HT_REQ":...} (answered by {"HT_RES":{}}) and {"LO_REQ":...} (ends the login). The server sends
 * {"BC":{...}} frames to the logged-in users they are for; frames for a user who is not logged in
 * wait until that user logs in.
 */
final class PushServer {

	/** The app's package: the app passes it where a secret could go. */
	static final String APP_KEY = "com.alravia.ezoutdoor";

	private final Store store;
	private final ServerSocket socket;
	private final Map<Integer, Socket> online = new HashMap<>();
	private final Map<Integer, List<String>> waiting = new HashMap<>();
	private final List<Socket> connections = new ArrayList<>();
	private volatile boolean running = true;

	PushServer(Store store, int port) throws IOException {
		this.store = store;
		this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	int port() {
		return socket.getLocalPort();
	}

	void start() {
		Thread t = new Thread(this::acceptLoop, "push-accept");
		t.setDaemon(true);
		t.start();
	}

	void stop() {
		running = false;
		try {
			socket.close();
		} catch (IOException ignored) {
			// closing anyway
		}
		synchronized (this) {
			for (Socket s : connections) {
				close(s);
			}
			connections.clear();
			online.clear();
		}
	}

	private void acceptLoop() {
		while (running) {
			try {
				Socket s = socket.accept();
				synchronized (this) {
					connections.add(s);
				}
				Thread t = new Thread(() -> read(s), "push-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (running) {
					Store.LOG.log(Level.WARNING, "push accept failed", e);
				}
			}
		}
	}

	private void read(Socket s) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				if (!line.isBlank()) {
					handle(s, JsonParser.parseString(line).getAsJsonObject());
				}
			}
		} catch (IOException | RuntimeException e) {
			Store.LOG.fine("push connection closed: " + e);
		} finally {
			synchronized (this) {
				connections.remove(s);
				online.values().removeIf(x -> x == s);
			}
			close(s);
		}
	}

	private void handle(Socket s, JsonObject frame) {
		String type = frame.keySet().isEmpty() ? "" : frame.keySet().iterator().next();
		JsonElement data = frame.get(type);
		JsonObject body = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
		int userId = Store.intOf(body, "userId");
		switch (type) {
			case "LI_REQ": {
				String secret = Store.str(body, "userSecret");
				boolean known;
				synchronized (store) {
					JsonObject u = store.users.get(userId);
					known = u != null && (APP_KEY.equals(secret) || secret != null && secret.equals(Store.str(u, "token")));
				}
				JsonObject res = new JsonObject();
				res.addProperty("success", known);
				res.addProperty("description", known ? "Logged in as user " + userId : "Unknown user or secret");
				write(s, frame("LI_RES", res));
				if (known) {
					List<String> queued;
					synchronized (this) {
						online.put(userId, s);
						queued = waiting.remove(userId);
					}
					if (queued != null) {
						queued.forEach(f -> write(s, f));
					}
				}
				break;
			}
			case "HT_REQ":
				write(s, frame("HT_RES", new JsonObject()));
				break;
			case "LO_REQ":
				synchronized (this) {
					online.remove(userId, s);
				}
				break;
			default:
				Store.LOG.fine("push: ignored frame " + type);
		}
	}

	/** Sends {"BC":{key: payload}} to the user, or keeps it until the user logs in when asked to. */
	void broadcast(int userId, String key, JsonElement payload, boolean keepIfOffline) {
		JsonObject bc = new JsonObject();
		bc.add(key, payload);
		String f = frame("BC", bc);
		Socket s;
		synchronized (this) {
			s = online.get(userId);
			if (s == null && keepIfOffline) {
				waiting.computeIfAbsent(userId, k -> new ArrayList<>()).add(f);
			}
		}
		if (s != null) {
			write(s, f);
		}
	}

	private static String frame(String type, JsonElement payload) {
		JsonObject o = new JsonObject();
		o.add(type, payload);
		return o.toString();
	}

	private static void write(Socket s, String frame) {
		try {
			synchronized (s) {
				OutputStream out = s.getOutputStream();
				out.write((frame + "\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
			}
		} catch (IOException e) {
			Store.LOG.fine("push write failed: " + e);
		}
	}

	private static void close(Socket s) {
		try {
			s.close();
		} catch (IOException ignored) {
			// already closed
		}
	}
}
