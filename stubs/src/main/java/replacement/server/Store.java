// Part of the replacement of the app's own server: the in-memory data, sessions and the JSON helpers shared by the routes.
package replacement.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

/** All data of the server; the server handles one request at a time on it (callers lock the store). */
final class Store {

	static final Gson GSON = new Gson();
	/** The server log; SMS codes and e-mails the server would send are written here. */
	static final Logger LOG = Logger.getLogger("replacement.server");
	/** Keys of a user that only the user sees (token only at login). */
	private static final Set<String> PRIVATE_USER_KEYS = Set.of("password", "token", "wechat", "imeiCode", "geTuiClientId", "username");

	final String baseUrl;
	final Map<Integer, JsonObject> users = new LinkedHashMap<>();
	final Map<String, Integer> tokens = new HashMap<>();
	/** Phone number or login id to the last code sent to it. */
	final Map<String, String> smsCodes = new HashMap<>();
	final Map<Integer, Set<Integer>> friends = new HashMap<>();
	/** Pending friend requests as "from>to". */
	final Set<String> friendRequests = new HashSet<>();
	/** Location tracks per user, newest first. */
	final Map<Integer, List<JsonObject>> locations = new HashMap<>();
	final List<JsonObject> userQuestions = new ArrayList<>();
	/** Stored files by their path under the OSS root ("user/image/3/75x75/logo.jpg"). */
	final Map<String, byte[]> files = new LinkedHashMap<>();
	final List<JsonObject> cities = new ArrayList<>();
	final Map<Integer, JsonObject> events = new LinkedHashMap<>();
	final List<JsonObject> applications = new ArrayList<>();
	/** Start and end sign-ins of timed events (createEventSignIn). */
	final List<JsonObject> signIns = new ArrayList<>();
	/** Sign-ins at route points and the start feed of hunts (addEventSignin). */
	final List<JsonObject> checkpoints = new ArrayList<>();
	final List<JsonObject> comments = new ArrayList<>();
	/** "eventId:userId" of each praise. */
	final Set<String> praises = new HashSet<>();
	/** "userId:eventId:batch:equipId" to the uses counted. */
	final Map<String, Integer> equipUsage = new HashMap<>();
	final List<JsonObject> merchants = new ArrayList<>();
	final Map<Integer, JsonObject> treasures = new LinkedHashMap<>();
	final Map<Integer, JsonObject> levelPrizes = new LinkedHashMap<>();
	final List<JsonObject> records = new ArrayList<>();
	final List<JsonObject> clues = new ArrayList<>();
	/** Questions with their answers (isRight kept here, never sent). */
	final Map<Integer, JsonObject> questions = new LinkedHashMap<>();
	/** "userId:questionId" of each question answered right. */
	final Set<String> answered = new HashSet<>();
	final Map<Integer, JsonObject> winners = new LinkedHashMap<>();
	private final Map<String, Integer> counters = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	Store(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	int nextId(String kind) {
		return counters.merge(kind, 1, Integer::sum);
	}

	/** Keeps a counter above ids given by seed data. */
	void seenId(String kind, int id) {
		counters.merge(kind, id, Math::max);
	}

	String newCode() {
		return String.format("%06d", random.nextInt(1_000_000));
	}

	String newToken() {
		return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
	}

	/** Writes a new SMS code for the phone or login id to the log (the SMS gateway's stand-in) and keeps it. */
	String sendCode(String to) {
		String code = newCode();
		smsCodes.put(to, code);
		LOG.info("SMS code for " + to + ": " + code);
		return code;
	}

	/** True once when the code matches the last one sent to one of the given receivers. */
	boolean useCode(String code, String... receivers) {
		for (String to : receivers) {
			if (to != null && code != null && code.equals(smsCodes.get(to))) {
				smsCodes.remove(to);
				return true;
			}
		}
		return false;
	}

	// ---- sessions

	/** The user whose current token the request carries (in its DTO, form or last path segment), or null. */
	JsonObject viewer(Req q) {
		List<String> candidates = new ArrayList<>();
		for (Map.Entry<String, JsonElement> e : q.body.entrySet()) {
			if (e.getValue().isJsonObject()) {
				candidates.add(str(e.getValue().getAsJsonObject(), "token"));
			}
		}
		candidates.add(q.param("token"));
		candidates.add(q.last());
		for (String t : candidates) {
			Integer id = t == null ? null : tokens.get(t);
			if (id != null) {
				return users.get(id);
			}
		}
		return null;
	}

	/** The logged-in user of the request; a token that is not current answers the session-expired text the app checks. */
	JsonObject auth(Req q) {
		JsonObject u = viewer(q);
		if (u == null) {
			throw new Reply.Fail(Reply.SESSION_EXPIRED, "会话过期 (session expired), please log in again");
		}
		return u;
	}

	/** A user by login id, mobile number or nick. */
	JsonObject findLogin(String login) {
		if (login == null || login.isEmpty()) {
			return null;
		}
		for (String key : new String[] {"loginId", "mobile", "nick"}) {
			for (JsonObject u : users.values()) {
				if (login.equals(str(u, key))) {
					return u;
				}
			}
		}
		return null;
	}

	JsonObject user(int id) {
		JsonObject u = users.get(id);
		if (u == null) {
			throw new Reply.Fail(Reply.NOT_FOUND, "No such user");
		}
		return u;
	}

	/** A user as others see it: no password or token; signature also as describe; joined-event count; avatar URL. */
	JsonObject publicUser(JsonObject u) {
		JsonObject v = new JsonObject();
		for (Map.Entry<String, JsonElement> e : u.entrySet()) {
			if (!PRIVATE_USER_KEYS.contains(e.getKey())) {
				v.add(e.getKey(), e.getValue());
			}
		}
		if (u.has("signature")) {
			v.add("describe", u.get("signature"));
		}
		int id = intOf(u, "id");
		v.addProperty("joinEventTotalCount", (int) applications.stream().filter(a -> intOf(a, "userId") == id).count());
		String avatar = "user/image/" + id + "/75x75/logo.jpg";
		if (files.containsKey(avatar)) {
			v.addProperty("image", baseUrl + "/" + avatar);
		}
		return v;
	}

	Set<Integer> friendsOf(int userId) {
		return friends.computeIfAbsent(userId, k -> new TreeSet<>());
	}

	/** The users taking part in an event: its creator and its applicants. */
	Set<Integer> participants(int eventId) {
		Set<Integer> ids = new TreeSet<>();
		JsonObject e = events.get(eventId);
		if (e != null) {
			ids.add(intOf(e, "createBy"));
		}
		for (JsonObject a : applications) {
			if (intOf(a, "eventId") == eventId) {
				ids.add(intOf(a, "userId"));
			}
		}
		return ids;
	}

	// ---- events

	JsonObject event(int id) {
		JsonObject e = events.get(id);
		if (e == null) {
			throw new Reply.Fail(Reply.NOT_FOUND, "No such event");
		}
		return e;
	}

	/** "0" not started, "1" running, "2" ended. */
	static String timeState(JsonObject e) {
		long now = now();
		return now < intOf(e, "eventStartTime") ? "0" : now > intOf(e, "eventEndTime") ? "2" : "1";
	}

	/** An event as the app's event parser reads it: stored fields but the lines, plus timeState and participation. */
	JsonObject eventView(JsonObject e) {
		JsonObject v = e.deepCopy();
		v.remove("lines");
		int id = intOf(e, "eventId");
		v.addProperty("timeState", timeState(e));
		v.addProperty("participation", (int) applications.stream().filter(a -> intOf(a, "eventId") == id).count());
		return v;
	}

	/** An event for the app's gson models: equipUseRestrict as a map {"0":n,"1":n} instead of the string. */
	JsonObject eventGson(JsonObject e) {
		JsonObject v = eventView(e);
		JsonObject restrict = new JsonObject();
		String text = str(e, "equipUseRestrict");
		if (text != null && text.trim().startsWith("[")) {
			for (JsonElement x : com.google.gson.JsonParser.parseString(text).getAsJsonArray()) {
				restrict.addProperty(str(x.getAsJsonObject(), "equipType"), intOf(x.getAsJsonObject(), "usageCount"));
			}
		}
		v.add("equipUseRestrict", restrict);
		return v;
	}

	boolean applied(int eventId, int userId) {
		return applications.stream().anyMatch(a -> intOf(a, "eventId") == eventId && intOf(a, "userId") == userId);
	}

	/** Refuses unless the event is running. */
	static void requireRunning(JsonObject e) {
		String t = timeState(e);
		if (t.equals("0")) {
			throw new Reply.Fail(Reply.DENIED, "The event has not started yet");
		} else if (t.equals("2")) {
			throw new Reply.Fail(Reply.DENIED, "The event has ended");
		}
	}

	// ---- JSON helpers

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static int toInt(String s) {
		if (s == null || s.isBlank() || "null".equals(s)) {
			return 0;
		}
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static int intOf(JsonObject o, String key) {
		return toInt(str(o, key));
	}

	static double dbl(JsonObject o, String key) {
		String s = str(o, key);
		try {
			return s == null || s.isBlank() ? 0 : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Copies the given keys that the source has. */
	static void copy(JsonObject from, JsonObject to, String... keys) {
		for (String k : keys) {
			JsonElement e = from.get(k);
			if (e != null && !e.isJsonNull()) {
				to.add(k, e.deepCopy());
			}
		}
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6_371_000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
	}
}
