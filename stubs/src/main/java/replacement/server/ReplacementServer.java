// Part of the replacement of the app's own server: starts the HTTP server (API, uploads, OSS files) and the push socket on loopback.
package replacement.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

/**
 * One server answers the app's baseUrl, webUrl and ossUrl: JSON routes under /openLBS/location/{service}/{method}/...,
 * uploads under /ezoutdoor/..., and every other GET from the stored files or the data files in
 * replacement/server/oss/ on the class path. Push frames go over the socket of {@link PushServer}.
 */
public final class ReplacementServer {

	/** A route: answers a request with a whole response body. */
	interface Route {
		JsonObject handle(Req q) throws Exception;
	}

	static final String API_PREFIX = "openLBS/location/";
	private static final String STATIC_ROOT = "replacement/server/oss/";

	private final HttpServer http;
	private final PushServer push;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Store store;
	private final Map<String, Route> routes = new HashMap<>();

	private ReplacementServer(int httpPort, int pushPort) throws IOException {
		System.setProperty("java.awt.headless", "true");
		InetAddress loopback = InetAddress.getLoopbackAddress();
		http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
		store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
		push = new PushServer(store, pushPort);
		new UserRoutes(store, push).register(routes);
		new FileRoutes(store).register(routes);
		TreasureRoutes treasures = new TreasureRoutes(store, push);
		EventRoutes events = new EventRoutes(store, treasures);
		treasures.register(routes, events);
		events.register(routes);
		events.seed(FileRoutes.readData("seed.json").getAsJsonObject());
		http.createContext("/", this::serve);
		http.setExecutor(pool);
	}

	/** Starts both servers on loopback; a port of 0 takes a free one. */
	public static ReplacementServer start(int httpPort, int pushPort) throws IOException {
		ReplacementServer s = new ReplacementServer(httpPort, pushPort);
		s.http.start();
		s.push.start();
		Store.LOG.info("Replacement server: HTTP " + s.baseUrl() + ", push socket 127.0.0.1:" + s.pushPort());
		return s;
	}

	public int httpPort() {
		return http.getAddress().getPort();
	}

	public int pushPort() {
		return push.port();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + httpPort();
	}

	public void stop() {
		http.stop(0);
		push.stop();
		pool.shutdownNow();
	}

	/** Ports from the arguments (HTTP, push), defaults 8080 and 1234. */
	public static void main(String[] args) throws IOException {
		int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		int pushPort = args.length > 1 ? Integer.parseInt(args[1]) : 1234;
		ReplacementServer s = start(httpPort, pushPort);
		System.out.println("Replacement server: HTTP port " + s.httpPort() + " (" + s.baseUrl() + "), push port " + s.pushPort());
	}

	private void serve(HttpExchange ex) throws IOException {
		try (ex) {
			URI uri = ex.getRequestURI();
			String path = uri.getRawPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
			byte[] raw = ex.getRequestBody().readAllBytes();
			String key;
			List<String> args;
			if (path.startsWith(API_PREFIX)) {
				List<String> segs = Req.decodeSegments(path.substring(API_PREFIX.length()));
				key = segs.size() >= 2 ? segs.get(0) + "/" + segs.get(1) : path;
				args = segs.subList(Math.min(2, segs.size()), segs.size());
			} else {
				key = path;
				args = List.of();
			}
			Route route = routes.get(key);
			if (route != null) {
				JsonObject answer;
				synchronized (store) {
					try {
						answer = route.handle(new Req(args, uri.getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), raw));
					} catch (Reply.Fail f) {
						answer = Reply.fail(f.code, f.getMessage());
					} catch (Exception e) {
						Store.LOG.log(Level.WARNING, "Route " + key + " failed", e);
						answer = Reply.fail(Reply.BAD_REQUEST, "Bad request: " + e);
					}
				}
				send(ex, 200, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith(API_PREFIX)) {
				send(ex, 200, "application/json;charset=UTF-8",
						Reply.fail(Reply.NOT_FOUND, "Unknown route " + key).toString().getBytes(StandardCharsets.UTF_8));
			} else {
				serveFile(ex, path);
			}
		}
	}

	/** A stored file, else a data file shipped on the class path, else 404. */
	private void serveFile(HttpExchange ex, String path) throws IOException {
		byte[] data;
		synchronized (store) {
			data = store.files.get(path);
		}
		if (data == null && !path.contains("..")) {
			try (InputStream in = ReplacementServer.class.getClassLoader().getResourceAsStream(STATIC_ROOT + path)) {
				data = in == null ? null : in.readAllBytes();
			}
		}
		if (data == null) {
			send(ex, 404, "text/plain", ("Not found: /" + path).getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, contentType(path), data);
		}
	}

	static String contentType(String path) {
		String p = path.toLowerCase();
		if (p.endsWith(".json")) {
			return "application/json;charset=UTF-8";
		} else if (p.endsWith(".html") || p.endsWith(".htm")) {
			return "text/html;charset=UTF-8";
		} else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (p.endsWith(".png")) {
			return "image/png";
		}
		return "application/octet-stream";
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
