// Part of the replacement of the app's own server: uploads (scaled with ImageIO), file listing and deletion, share pages.
package replacement.server;

import static replacement.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The upload pages under /ezoutdoor/. Their answers are {"success":bool,"results":[paths],"messageDescript"}
 * with paths relative to the OSS root, where the stored files are served back.
 */
final class FileRoutes {

	private final Store store;

	FileRoutes(Store store) {
		this.store = store;
		placeholders();
	}

	void register(Map<String, ReplacementServer.Route> r) {
		put(r, "ezoutdoor/upload/compressImage.html", this::compressImage);
		put(r, "ezoutdoor/upload/compressImageAtSameLevel.html", this::compressAtSameLevel);
		put(r, "ezoutdoor/upload/chat.html", this::chat);
		put(r, "ezoutdoor/upload/listFile.html", this::listFile);
		put(r, "ezoutdoor/upload/deleteFile.html", this::deleteFile);
		put(r, "ezoutdoor/wxshare/index.html", this::sharePage);
		put(r, "ezoutdoor/wxshare/imageShareForMul.html", this::imageSharePage);
		r.put("advert/advert.json", q -> adverts());
	}

	/** The banners of the data file advert/advert.json; a web-page banner (type "2") names its page on this server, sent as its address. */
	private JsonObject adverts() throws IOException {
		JsonObject data = readData("oss/advert/advert.json").getAsJsonObject();
		for (JsonElement a : data.getAsJsonArray("c")) {
			if ("2".equals(str(a.getAsJsonObject(), "type"))) {
				a.getAsJsonObject().addProperty("parms", store.baseUrl + "/" + str(a.getAsJsonObject(), "parms"));
			}
		}
		return data;
	}

	/** Upload answers carry failures as success false with the text, not as envelopes. */
	private static void put(Map<String, ReplacementServer.Route> r, String path, ReplacementServer.Route route) {
		r.put(path, q -> {
			try {
				return route.handle(q);
			} catch (Reply.Fail f) {
				JsonObject o = new JsonObject();
				o.addProperty("success", false);
				o.addProperty("messageCode", f.code);
				o.addProperty("messageDescript", f.getMessage());
				return o;
			}
		});
	}

	private static JsonObject success(String... paths) {
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		JsonArray a = new JsonArray();
		for (String p : paths) {
			a.add(p);
		}
		o.add("results", a);
		return o;
	}

	/** A logo or avatar: kept as {module}/image/{id}/logo.jpg and scaled to w x h as {module}/image/{id}/{size}/logo.jpg. */
	private JsonObject compressImage(Req q) throws IOException {
		BufferedImage img = image(q);
		String base = safe(q.param("module")) + "/image/" + safe(q.param("contents")) + "/";
		String name = safe(q.params.getOrDefault("fileName", "logo")) + ".jpg";
		store.files.put(base + name, jpeg(img, img.getWidth(), img.getHeight()));
		store.files.put(base + safe(q.param("size")) + "/" + name, jpeg(img, size(q, "w"), size(q, "h")));
		return success(base + name);
	}

	/**
	 * A photo-wall image: {module}/image/{id}/{size}/{userId}/{n}_{name} and the w x h thumbnail under {size}_small;
	 * n numbers the uploads, as the app sends the same name for each photo of an event.
	 */
	private JsonObject compressAtSameLevel(Req q) throws IOException {
		BufferedImage img = image(q);
		String base = safe(q.param("module")) + "/image/" + safe(q.param("contents")) + "/" + safe(q.param("size"));
		String tail = "/" + safe(q.params.getOrDefault("five", "0")) + "/" + store.nextId("photo") + "_" + safe(q.files.get("file").fileName);
		store.files.put(base + tail, jpeg(img, img.getWidth(), img.getHeight()));
		store.files.put(base + "_small" + tail, jpeg(img, size(q, "w"), size(q, "h")));
		return success(base + tail);
	}

	/** A chat picture or voice clip of the logged-in user, kept as chat/{userId}/{file name}. */
	private JsonObject chat(Req q) {
		JsonObject me = store.auth(q);
		Req.Part part = file(q);
		String path = "chat/" + Store.intOf(me, "id") + "/" + safe(part.fileName);
		store.files.put(path, part.data);
		return success(path);
	}

	/** Stored paths under {module}/image/{contents}/{size}/. */
	private JsonObject listFile(Req q) {
		String prefix = safe(q.param("module")) + "/image/" + safe(q.param("contents")) + "/" + safe(q.param("size")) + "/";
		return success(store.files.keySet().stream().filter(p -> p.startsWith(prefix)).toArray(String[]::new));
	}

	/** Deletes the comma-separated paths in f; only files under the caller's own user folder (segment 4). */
	private JsonObject deleteFile(Req q) {
		String me = String.valueOf(Store.intOf(store.auth(q), "id"));
		String[] paths = q.params.getOrDefault("f", "").split(",");
		for (String p : paths) {
			String[] seg = relative(p).split("/");
			if (seg.length < 6 || !seg[4].equals(me)) {
				throw new Reply.Fail(Reply.DENIED, "Only your own images can be deleted");
			}
		}
		for (String p : paths) {
			if (store.files.remove(relative(p)) == null) {
				Store.LOG.info("deleteFile: no file " + p);
			}
		}
		return success();
	}

	/** A share page for an event: {module}/share/{eventId}/{fileName}.html. */
	private JsonObject sharePage(Req q) {
		int eventId = Store.toInt(q.param("eventId"));
		JsonObject e = store.events.get(eventId);
		if (e == null) {
			throw new Reply.Fail(Reply.NOT_FOUND, "No such event");
		}
		String path = safe(q.param("module")) + "/share/" + eventId + "/" + safe(q.param("fileName")) + ".html";
		String logo = "event/image/" + eventId + "/logo.jpg";
		store.files.put(path, page(str(e, "eventName"), str(e, "eventContent"), store.files.containsKey(logo) ? "/" + logo : null));
		return success(path);
	}

	/** A share page showing an uploaded map snapshot, with the event title and the user's name. */
	private JsonObject imageSharePage(Req q) throws IOException {
		BufferedImage img = image(q);
		String base = safe(q.param("module")) + "/share/" + Store.toInt(q.param("eventId")) + "/" + System.currentTimeMillis();
		store.files.put(base + ".jpg", jpeg(img, img.getWidth(), img.getHeight()));
		String name = base.substring(base.lastIndexOf('/') + 1);
		store.files.put(base + ".html", page(q.param("title"), q.param("userName"), name + ".jpg"));
		return success(base + ".html");
	}

	private static byte[] page(String title, String text, String image) {
		String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + esc(title) + "</title></head><body><h1>"
				+ esc(title) + "</h1><p>" + esc(text) + "</p>" + (image == null ? "" : "<img src=\"" + esc(image) + "\">") + "</body></html>";
		return html.getBytes(StandardCharsets.UTF_8);
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Req.Part file(Req q) {
		Req.Part part = q.files.get("file");
		if (part == null || part.data.length == 0) {
			throw new Reply.Fail(Reply.BAD_REQUEST, "No file");
		}
		return part;
	}

	private static BufferedImage image(Req q) throws IOException {
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(file(q).data));
		if (img == null) {
			throw new Reply.Fail(Reply.BAD_REQUEST, "The file is not an image");
		}
		return img;
	}

	private static int size(Req q, String key) {
		int n = Store.toInt(q.param(key));
		return n > 0 ? Math.min(n, 4096) : 100;
	}

	/** The image drawn at w x h as JPEG. */
	static byte[] jpeg(BufferedImage src, int w, int h) throws IOException {
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(src, 0, 0, w, h, Color.WHITE, null);
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(out, "jpg", bytes);
		return bytes.toByteArray();
	}

	/** A path of a request as a path under the OSS root (absolute URLs lose their host). */
	private static String relative(String p) {
		String s = p.trim().replaceFirst("^[a-z]+://[^/]+", "");
		return s.startsWith("/") ? s.substring(1) : s;
	}

	/** One path segment: no separators or parent references. */
	private static String safe(String s) {
		String t = s == null || s.isBlank() ? "null" : s.trim();
		t = t.substring(Math.max(t.lastIndexOf('/'), t.lastIndexOf('\\')) + 1);
		return t.equals("..") || t.equals(".") ? "_" : t;
	}

	/** The pictures that the shipped ezoutdoor.json and advert/advert.json name (welcome picture, banners) are placeholders. */
	private void placeholders() {
		try {
			JsonElement data = readData("oss/ezoutdoor.json");
			if (data != null && data.isJsonArray() && data.getAsJsonArray().size() > 0) {
				String welcome = str(data.getAsJsonArray().get(0).getAsJsonObject(), "welcomeFile");
				if (welcome != null && !welcome.isEmpty()) {
					placeholder(store, "welcome/" + welcome, new Color(0x2E7D32));
				}
			}
			JsonElement advert = readData("oss/advert/advert.json");
			if (advert != null && advert.isJsonObject() && advert.getAsJsonObject().get("c").isJsonArray()) {
				for (JsonElement a : advert.getAsJsonObject().getAsJsonArray("c")) {
					placeholder(store, "advert/" + str(a.getAsJsonObject(), "image"), new Color(0x1565C0));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the server's data files", e);
		}
	}

	/** A plain one-colour picture with a white frame, stored under the path. */
	static void placeholder(Store store, String path, Color colour) throws IOException {
		BufferedImage img = new BufferedImage(640, 320, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(colour);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setColor(Color.WHITE);
		g.drawRect(10, 10, img.getWidth() - 21, img.getHeight() - 21);
		g.dispose();
		store.files.put(path, jpeg(img, img.getWidth(), img.getHeight()));
	}

	static JsonElement readData(String name) throws IOException {
		try (InputStream in = FileRoutes.class.getClassLoader().getResourceAsStream("replacement/server/" + name)) {
			return in == null ? null : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
