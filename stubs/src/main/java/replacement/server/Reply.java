// Part of the replacement of the app's own server: the response envelopes and the failure that routes throw.
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Builds the two envelopes the app reads (LocationTrackResponse, PagerResponse); always sent with HTTP 200. */
final class Reply {

	static final String OK = "ERR_CODE_00000";
	static final String SESSION_EXPIRED = "ERR_CODE_01001";
	static final String BAD_REQUEST = "ERR_CODE_02001";
	static final String NOT_FOUND = "ERR_CODE_02004";
	static final String DENIED = "ERR_CODE_02003";
	static final String ALREADY_APPLIED = "ERR_CODE_03060";
	static final String NOT_A_FRIEND = "ERR_CODE_03064";
	static final String REENTRY = "ERR_CODE_03082";

	/** A route's refusal: becomes a failure envelope with this code and text. */
	static final class Fail extends RuntimeException {
		final String code;

		Fail(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	private Reply() {
	}

	/** The one envelope builder: wrapper is LocationTrackResponse or PagerResponse, payload goes under key if not null. */
	static JsonObject envelope(String wrapper, boolean success, String code, String text, String key, JsonElement payload) {
		JsonObject inner = new JsonObject();
		inner.addProperty("isSuccess", success);
		inner.addProperty("messageCode", code);
		inner.addProperty("messageDescript", text);
		if (key != null && payload != null) {
			inner.add(key, payload);
		}
		JsonObject root = new JsonObject();
		root.add(wrapper, inner);
		return root;
	}

	/** LocationTrackResponse success; results left out when null. */
	static JsonObject ok(JsonElement results) {
		return envelope("LocationTrackResponse", true, OK, "OK", "results", results);
	}

	static JsonObject ok() {
		return ok(null);
	}

	/** LocationTrackResponse with results = {"result": value} (the create routes). */
	static JsonObject result(Object value) {
		JsonObject r = new JsonObject();
		r.add("result", Store.GSON.toJsonTree(value));
		return ok(r);
	}

	/** PagerResponse success with {"totalCount": total, "list": list} under pager or pagerModel. */
	static JsonObject pager(String key, JsonElement list, int total) {
		JsonObject p = new JsonObject();
		p.addProperty("totalCount", total);
		p.add("list", list);
		return envelope("PagerResponse", true, OK, "OK", key, p);
	}

	/**
	 * A failure readable by every parser of the app: both envelopes and a top-level messageDescript
	 * (some callers read the message from the other envelope or from the root).
	 */
	static JsonObject fail(String code, String text) {
		JsonObject root = envelope("LocationTrackResponse", false, code, text, null, null);
		root.add("PagerResponse", envelope("PagerResponse", false, code, text, null, null).get("PagerResponse"));
		root.addProperty("messageDescript", text);
		return root;
	}

	/** Rows offset..offset+rows of a list, as the paging routes answer. */
	static JsonArray page(JsonArray all, int offset, int rows) {
		JsonArray out = new JsonArray();
		for (int i = Math.max(0, offset); i < all.size() && (rows <= 0 || out.size() < rows); i++) {
			out.add(all.get(i));
		}
		return out;
	}
}
