// Part of the replacement of the app's own server: accounts, friends, messages, locations and feedback.
package replacement.server;

import static replacement.server.Store.copy;
import static replacement.server.Store.dbl;
import static replacement.server.Store.intOf;
import static replacement.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

/** userService, locationWebService and the message route. */
final class UserRoutes {

	private static final String[] PROFILE_KEYS = {"loginId", "mobile", "sex", "signature", "height", "weight", "age", "email", "nick", "password"};

	private final Store store;
	private final PushServer push;

	UserRoutes(Store store, PushServer push) {
		this.store = store;
		this.push = push;
	}

	void register(Map<String, ReplacementServer.Route> r) {
		r.put("userService/userLogin", this::login);
		r.put("userService/register", this::register);
		r.put("userService/updateUser", this::updateUser);
		r.put("userService/logout", this::logout);
		r.put("userService/updateMobileStatus", this::updateMobileStatus);
		r.put("userService/sendSMS", q -> {
			store.sendCode(q.arg(0));
			return Reply.ok();
		});
		r.put("userService/sendResetPasswordMessage", this::sendResetPasswordMessage);
		r.put("userService/forgetPassword", this::forgetPassword);
		r.put("userService/getUserById", this::getUserById);
		r.put("userService/findNearbyUser", this::findNearbyUser);
		r.put("userService/findUsersInfoBySelective", this::search);
		r.put("userService/getFriends", this::getFriends);
		r.put("userService/approveAddFriend", this::approveFriend);
		r.put("userService/delFriend", this::deleteFriend);
		r.put("userService/saveUserQuestion", this::saveUserQuestion);
		r.put("userService/getUserQuestionByUserIdWeb", this::getUserQuestions);
		r.put("locationWebService/saveLocation", this::saveLocation);
		r.put("locationWebService/getLocation", this::getLocation);
		r.put("ezEventManageWebService/sendMessage", this::sendMessage);
	}

	// ---- accounts

	/** Login by login id, phone or nick with the password, or (WeChat) by the union id; a new token each time. */
	private JsonObject login(Req q) {
		JsonObject in = q.dto("User");
		String wechat = str(in, "wechat");
		JsonObject u;
		if (wechat != null && !wechat.isEmpty()) {
			u = store.users.values().stream().filter(x -> wechat.equals(str(x, "wechat"))).findFirst().orElse(null);
			if (u == null) {
				u = newUser("wx_" + wechat);
				u.addProperty("wechat", wechat);
				copy(in, u, "nick");
				u.addProperty("userType", "3");
				u.addProperty("origin", "0");
			}
		} else {
			u = store.findLogin(str(in, "loginId"));
			if (u == null || !Objects.equals(str(u, "password"), str(in, "password"))) {
				throw new Reply.Fail(Reply.DENIED, "Wrong login name or password");
			}
		}
		copy(in, u, "geTuiClientId");
		return session(u);
	}

	/** Registration with the SMS code sent to the phone; logs the new user in. */
	private JsonObject register(Req q) {
		JsonObject in = q.dto("User");
		String loginId = str(in, "loginId");
		String mobile = str(in, "mobile");
		if (loginId == null || loginId.isEmpty() || str(in, "password") == null || str(in, "password").isEmpty()) {
			throw new Reply.Fail(Reply.BAD_REQUEST, "Login name and password are required");
		}
		for (JsonObject x : store.users.values()) {
			if (loginId.equals(str(x, "loginId")) || mobile != null && mobile.equals(str(x, "mobile"))) {
				throw new Reply.Fail(Reply.DENIED, "This phone number or login name is already registered");
			}
		}
		if (!store.useCode(str(in, "yzm"), mobile, loginId)) {
			throw new Reply.Fail(Reply.DENIED, "Wrong verification code");
		}
		JsonObject u = newUser(loginId);
		copy(in, u, "password", "mobile", "userType", "loginType", "origin", "imeiCode");
		u.addProperty("sex", in.has("sex") ? intOf(in, "sex") : 2);
		return session(u);
	}

	private JsonObject newUser(String loginId) {
		JsonObject u = new JsonObject();
		int id = store.nextId("user");
		u.addProperty("id", id);
		u.addProperty("loginId", loginId);
		u.addProperty("sex", 2);
		u.addProperty("userType", "0");
		u.addProperty("origin", "1");
		store.users.put(id, u);
		return u;
	}

	private JsonObject session(JsonObject u) {
		String old = str(u, "token");
		if (old != null) {
			store.tokens.remove(old);
		}
		String token = store.newToken();
		u.addProperty("token", token);
		store.tokens.put(token, intOf(u, "id"));
		JsonObject v = store.publicUser(u);
		v.addProperty("token", token);
		return Reply.ok(v);
	}

	/** Profile fields or (password change) the password alone. */
	private JsonObject updateUser(Req q) {
		JsonObject me = store.auth(q);
		JsonObject in = q.dto("User");
		String loginId = str(in, "loginId");
		if (loginId != null) {
			JsonObject other = store.findLogin(loginId);
			if (other != null && other != me && loginId.equals(str(other, "loginId"))) {
				throw new Reply.Fail(Reply.DENIED, "This login name is taken");
			}
		}
		copy(in, me, PROFILE_KEYS);
		return Reply.ok(store.publicUser(me));
	}

	private JsonObject logout(Req q) {
		JsonObject me = store.auth(q);
		store.tokens.remove(str(me, "token"));
		me.remove("token");
		return Reply.ok();
	}

	private JsonObject updateMobileStatus(Req q) {
		JsonObject me = store.auth(q);
		me.addProperty("mobileStatus", intOf(q.dto("User"), "mobileStatus"));
		return Reply.ok();
	}

	private JsonObject sendResetPasswordMessage(Req q) {
		String loginId = str(q.dto("User"), "loginId");
		JsonObject u = store.findLogin(loginId);
		if (u == null) {
			throw new Reply.Fail(Reply.NOT_FOUND, "No user with this login name");
		}
		store.sendCode(loginId);
		return Reply.ok(store.publicUser(u));
	}

	/** forgetPassword/false checks the code; forgetPassword/true also sets the new password. */
	private JsonObject forgetPassword(Req q) {
		JsonObject in = q.dto("User");
		String loginId = str(in, "loginId");
		JsonObject u = store.findLogin(loginId);
		boolean reset = Boolean.parseBoolean(q.arg(0));
		String code = str(in, "yzm");
		boolean valid = reset ? store.useCode(code, loginId) : code != null && code.equals(store.smsCodes.get(loginId));
		if (u == null || !valid) {
			throw new Reply.Fail(Reply.DENIED, "Wrong verification code");
		}
		if (reset) {
			String password = str(in, "password");
			if (password == null || password.isEmpty()) {
				throw new Reply.Fail(Reply.BAD_REQUEST, "A new password is required");
			}
			u.addProperty("password", password);
			store.tokens.remove(str(u, "token"));
			u.remove("token");
		}
		return Reply.ok();
	}

	// ---- people and friends

	/** The user if it is the caller or a friend of the caller; otherwise the not-a-friend code. */
	private JsonObject getUserById(Req q) {
		JsonObject me = store.auth(q);
		int target = q.argInt(0);
		JsonObject t = store.users.get(target);
		if (t == null || target != intOf(me, "id") && !store.friendsOf(intOf(me, "id")).contains(target)) {
			throw new Reply.Fail(Reply.NOT_A_FRIEND, "Not a friend");
		}
		return Reply.ok(store.publicUser(t));
	}

	/** Other users whose latest position lies within scope metres of the caller's, nearest first; the caller's position is kept. */
	private JsonObject findNearbyUser(Req q) {
		JsonObject me = store.auth(q);
		JsonObject in = q.dto("UserDTO");
		int myId = intOf(me, "id");
		double lat = dbl(in, "latitude");
		double lng = dbl(in, "longitude");
		if (lat != 0 || lng != 0) {
			JsonObject track = new JsonObject();
			track.addProperty("latitude", lat);
			track.addProperty("longitude", lng);
			track.addProperty("direction", 0);
			track.addProperty("date", Store.now());
			addTrack(myId, track);
		}
		double scope = in.has("scope") ? dbl(in, "scope") : 10000;
		List<JsonObject> found = new ArrayList<>();
		for (Map.Entry<Integer, List<JsonObject>> e : store.locations.entrySet()) {
			JsonObject u = store.users.get(e.getKey());
			if (e.getKey() == myId || u == null || e.getValue().isEmpty()) {
				continue;
			}
			JsonObject last = e.getValue().get(0);
			double d = Store.distance(lat, lng, dbl(last, "latitude"), dbl(last, "longitude"));
			if (d <= scope) {
				JsonObject v = store.publicUser(u);
				v.addProperty("distance", String.valueOf(Math.round(d)));
				JsonObject at = new JsonObject();
				copy(last, at, "latitude", "longitude");
				v.add("locationTrack", at);
				if (!v.has("city")) {
					copy(last, v, "city");
				}
				found.add(v);
			}
		}
		found.sort(Comparator.comparingDouble(v -> dbl(v, "distance")));
		return Reply.ok(Reply.page(toArray(found), intOf(in, "offset"), intOf(in, "rows")));
	}

	/**
	 * {keyword}/{userId}/{token}: users whose login name, phone or nick contains the keyword, the caller included (the
	 * app refuses to add itself). An empty keyword leaves an empty segment, which the app's HTTP client drops.
	 */
	private JsonObject search(Req q) {
		store.auth(q);
		String kw = q.args.size() < 3 ? "" : q.arg(0).trim().toLowerCase();
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject u : store.users.values()) {
			if (kw.isEmpty()) {
				continue;
			}
			for (String key : new String[] {"loginId", "mobile", "nick"}) {
				String v = str(u, key);
				if (v != null && v.toLowerCase().contains(kw)) {
					found.add(store.publicUser(u));
					break;
				}
			}
		}
		return Reply.ok(toArray(found));
	}

	/** getFriends/{userId}/{offset}/{rows}/{typeId}/{token}. */
	private JsonObject getFriends(Req q) {
		store.auth(q);
		List<JsonObject> list = new ArrayList<>();
		for (int id : store.friendsOf(q.argInt(0))) {
			list.add(store.publicUser(store.user(id)));
		}
		return Reply.ok(Reply.page(toArray(list), q.argInt(1), q.argInt(2)));
	}

	/** approveAddFriend/{requesterId}: needs the requester's pending friend request to the caller. */
	private JsonObject approveFriend(Req q) {
		int me = intOf(store.auth(q), "id");
		int requester = q.argInt(0);
		store.user(requester);
		if (!store.friendRequests.remove(requester + ">" + me)) {
			throw new Reply.Fail(Reply.NOT_FOUND, "No friend request from this user");
		}
		store.friendsOf(me).add(requester);
		store.friendsOf(requester).add(me);
		return Reply.ok();
	}

	/** delFriend/{idA}/{idB}/{token}: the caller is one of the two (the app sends them in either order). */
	private JsonObject deleteFriend(Req q) {
		int me = intOf(store.auth(q), "id");
		int a = q.argInt(0);
		int b = q.argInt(1);
		int other = a == me ? b : a;
		if (a != me && b != me || !store.friendsOf(me).contains(other)) {
			throw new Reply.Fail(Reply.NOT_A_FRIEND, "Not a friend");
		}
		store.friendsOf(me).remove(other);
		store.friendsOf(other).remove(me);
		return Reply.ok();
	}

	// ---- messages

	/**
	 * Pushes the message as {"BC":{"Message":...}}: a friend request (01) or private chat (03) to each
	 * target (kept for targets not logged in), a danmu (02) to the other participants of its event.
	 */
	private JsonObject sendMessage(Req q) {
		int me = intOf(store.auth(q), "id");
		JsonObject m = q.dto("Message").deepCopy();
		m.remove("id");
		m.addProperty("requestUserId", me);
		if (!m.has("createTime")) {
			m.addProperty("createTime", System.currentTimeMillis());
		}
		String type = m.has("messageType") && m.get("messageType").isJsonObject() ? str(m.getAsJsonObject("messageType"), "type") : null;
		Set<Integer> targets = new TreeSet<>();
		if (m.has("targerUserList") && m.get("targerUserList").isJsonArray()) {
			for (JsonElement e : m.getAsJsonArray("targerUserList")) {
				targets.add(Store.toInt(e.getAsString()));
			}
		}
		if ("02".equals(type)) {
			Set<Integer> to = store.participants(intOf(m, "eventId"));
			to.remove(me);
			to.forEach(id -> push.broadcast(id, "Message", m, false));
			return Reply.ok();
		}
		if (!"01".equals(type) && !"03".equals(type)) {
			throw new Reply.Fail(Reply.BAD_REQUEST, "Unknown message type");
		}
		if (targets.isEmpty()) {
			throw new Reply.Fail(Reply.BAD_REQUEST, "No receiver");
		}
		for (int t : targets) {
			store.user(t);
			if ("01".equals(type)) {
				if (t == me || store.friendsOf(me).contains(t)) {
					throw new Reply.Fail(Reply.DENIED, "Already friends");
				}
				store.friendRequests.add(me + ">" + t);
			}
		}
		targets.forEach(t -> push.broadcast(t, "Message", m, true));
		return Reply.ok();
	}

	// ---- locations and feedback

	/** saveLocation/{token}: the caller's position (date as "yyyy-MM-dd HH:mm[:ss]" or a number), pushed to the caller's logged-in friends. */
	private JsonObject saveLocation(Req q) {
		JsonObject me = store.auth(q);
		JsonObject in = q.dto("LocationTrack");
		JsonObject track = new JsonObject();
		copy(in, track, "latitude", "longitude", "direction", "speed", "radius", "city", "status");
		track.addProperty("date", seconds(str(in, "date")));
		addTrack(intOf(me, "id"), track);
		store.friendsOf(intOf(me, "id")).forEach(id -> push.broadcast(id, "LocationTrack", track, false));
		return Reply.ok();
	}

	/** getLocation/{userId}: that user's positions, newest first, each with the user's mobile status (1 online) as status. */
	private JsonObject getLocation(Req q) {
		store.auth(q);
		List<JsonObject> tracks = store.locations.getOrDefault(q.argInt(0), List.of());
		tracks.forEach(t -> t.addProperty("status", String.valueOf(intOf(store.users.get(q.argInt(0)), "mobileStatus"))));
		return tracks.isEmpty() ? Reply.ok() : Reply.ok(toArray(tracks));
	}

	private void addTrack(int userId, JsonObject track) {
		track.addProperty("@xsi.type", "locationTrack");
		track.addProperty("userId", userId);
		List<JsonObject> list = store.locations.computeIfAbsent(userId, k -> new ArrayList<>());
		list.add(0, track);
		if (list.size() > 20) {
			list.remove(list.size() - 1);
		}
	}

	private static long seconds(String date) {
		if (date == null || date.isBlank()) {
			return Store.now();
		}
		if (date.matches("\\d+")) {
			long n = Long.parseLong(date);
			return n > 100_000_000_000L ? n / 1000 : n;
		}
		for (String pattern : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
			try {
				return new SimpleDateFormat(pattern).parse(date).getTime() / 1000;
			} catch (ParseException ignored) {
				// next pattern
			}
		}
		return Store.now();
	}

	private JsonObject saveUserQuestion(Req q) {
		JsonObject me = store.auth(q);
		JsonObject in = q.dto("UserQuestion");
		JsonObject item = new JsonObject();
		item.addProperty("id", store.nextId("userQuestion"));
		item.addProperty("userId", intOf(me, "id"));
		item.addProperty("questionType", intOf(in, "questionType"));
		copy(in, item, "question", "contact");
		item.addProperty("questionDatetime", Store.now());
		store.userQuestions.add(0, item);
		Store.LOG.info("Feedback from user " + intOf(me, "id") + ": " + str(in, "question"));
		return Reply.ok();
	}

	/** The caller's (or the named user's) feedback of the given type, newest first, under pagerModel. */
	private JsonObject getUserQuestions(Req q) {
		JsonObject me = store.auth(q);
		JsonObject in = q.dto("UserQuestion");
		int userId = in.has("userId") ? intOf(in, "userId") : intOf(me, "id");
		int type = intOf(in, "questionType");
		JsonArray all = new JsonArray();
		for (JsonObject item : store.userQuestions) {
			if (intOf(item, "userId") == userId && intOf(item, "questionType") == type) {
				all.add(item);
			}
		}
		return Reply.pager("pagerModel", Reply.page(all, intOf(in, "offset"), intOf(in, "rows")), all.size());
	}

	static JsonArray toArray(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		list.forEach(a::add);
		return a;
	}
}
