// Part of the replacement of the app's own server: one parsed HTTP request (path arguments, JSON body, form and multipart fields).
package replacement.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What a route sees of a request. */
final class Req {

	/** An uploaded file of a multipart body. */
	static final class Part {
		final String fileName;
		final byte[] data;

		Part(String fileName, byte[] data) {
			this.fileName = fileName;
			this.data = data;
		}
	}

	/** Path segments after the route's own (decoded, so "+" is a space). */
	final List<String> args;
	/** The JSON body, or an empty object. */
	final JsonObject body;
	/** Query, form and multipart text fields. */
	final Map<String, String> params = new HashMap<>();
	final Map<String, Part> files = new HashMap<>();

	Req(List<String> args, String query, String contentType, byte[] raw) {
		this.args = args;
		parseForm(query);
		String ct = contentType == null ? "" : contentType.toLowerCase();
		JsonObject json = new JsonObject();
		String text = ct.startsWith("multipart/form-data") ? "" : new String(raw, StandardCharsets.UTF_8);
		if (ct.startsWith("multipart/form-data")) {
			parseMultipart(contentType, raw);
		} else if (text.trim().startsWith("{")) {
			JsonElement e = JsonParser.parseString(text);
			if (e.isJsonObject()) {
				json = e.getAsJsonObject();
			}
		} else {
			parseForm(text);
		}
		this.body = json;
	}

	static List<String> decodeSegments(String rawPath) {
		List<String> out = new ArrayList<>();
		for (String s : rawPath.split("/")) {
			if (!s.isEmpty()) {
				out.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
			}
		}
		return out;
	}

	String arg(int i) {
		return i < args.size() ? args.get(i) : "";
	}

	int argInt(int i) {
		return Store.toInt(arg(i));
	}

	/** The last path segment (where the app puts the token). */
	String last() {
		return args.isEmpty() ? "" : args.get(args.size() - 1);
	}

	/** The named DTO of the JSON body ({"User":{...}} etc.), or an empty object. */
	JsonObject dto(String name) {
		JsonElement e = body.get(name);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	String param(String name) {
		return params.get(name);
	}

	private void parseForm(String text) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private void parseMultipart(String contentType, byte[] raw) {
		int b = contentType.toLowerCase().indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(raw, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the boundary
			int next = indexOf(raw, delim, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headerEnd > 0 && headerEnd < next) {
				String headers = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
				int dataStart = headerEnd + 4;
				int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next boundary
				byte[] data = java.util.Arrays.copyOfRange(raw, dataStart, dataEnd);
				String name = headerValue(headers, "name");
				String fileName = headerValue(headers, "filename");
				if (name != null && fileName != null) {
					files.put(name, new Part(fileName, data));
				} else if (name != null) {
					params.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String headerValue(String headers, String key) {
		for (String line : headers.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition")) {
				continue;
			}
			for (String item : line.split(";")) {
				String t = item.trim();
				if (t.startsWith(key + "=")) {
					return t.substring(key.length() + 1).replace("\"", "");
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
