// Part of the replacement of the app's own server: treasures, finds, clues, questions, winners, prizes and awards.
package replacement.server;

import static replacement.server.Store.copy;
import static replacement.server.Store.intOf;
import static replacement.server.Store.str;
import static replacement.server.UserRoutes.toArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/** ezTreasureManageWebService, ezTreasureQuestionAnswerManageWebService and the winner and prize routes. */
final class TreasureRoutes {

	private final Store store;
	private final PushServer push;
	private EventRoutes events;

	TreasureRoutes(Store store, PushServer push) {
		this.store = store;
		this.push = push;
	}

	void register(Map<String, ReplacementServer.Route> r, EventRoutes eventRoutes) {
		this.events = eventRoutes;
		r.put("ezTreasureManageWebService/queryTreasureInfoByPropertySelective", this::treasuresOfEvent);
		r.put("ezTreasureManageWebService/createTreasure", this::saveTreasures);
		r.put("ezTreasureManageWebService/updateTreasure", this::saveTreasures);
		r.put("ezTreasureManageWebService/delTreasureByEventId", this::clearTreasures);
		r.put("ezTreasureManageWebService/delTreasureByTreasureId", this::deleteTreasure);
		r.put("ezTreasureManageWebService/addTreasureRecord", this::claim);
		r.put("ezTreasureManageWebService/queryTreasureRecord", this::records);
		r.put("ezTreasureManageWebService/queryTreasureClue", this::clues);
		r.put("ezTreasureQuestionAnswerManageWebService/queryQuestionByEventId", this::questions);
		r.put("ezTreasureQuestionAnswerManageWebService/isRightAnswer", this::answer);
		r.put("ezEventManageWebService/queryEventQuestions", this::eventQuestions);
		r.put("ezEventManageWebService/findWinnersByEventIdSelective", this::winnersOfEvent);
		r.put("ezEventManageWebService/findWinnersByProperty", this::winnersByPrizeType);
		r.put("ezEventManageWebService/acceptingAnAward", this::acceptAward);
		r.put("ezEventManageWebService/queryListOfWinners", this::experts);
		r.put("ezEventManageWebService/queryPrizeListForLevel", this::prizesOfLevel);
	}

	// ---- treasures

	/**
	 * A treasure of the event with its prize (a level prize of one, at the treasure's level). A seed treasure may
	 * carry a plain goldenKey (kept as its MD5 hex), a getPrizeType and a prizeAddress.
	 */
	JsonObject addTreasure(int eventId, JsonObject in, String sponsor) {
		JsonObject t = new JsonObject();
		int id = store.nextId("treasure");
		t.addProperty("treasureId", id);
		t.addProperty("eventId", eventId);
		t.addProperty("treasureLevel", in.has("treasureLevel") ? str(in, "treasureLevel") : "3");
		t.addProperty("goldenKey", in.has("goldenKey") ? md5(str(in, "goldenKey")) : "");
		t.addProperty("getPrizeType", in.has("getPrizeType") ? str(in, "getPrizeType") : "0");
		t.addProperty("sponsorName", sponsor == null ? "" : sponsor);
		setTreasure(t, in);
		JsonObject p = new JsonObject();
		p.addProperty("levelPrizeId", id);
		p.addProperty("prizeId", id);
		p.addProperty("eventId", eventId);
		p.addProperty("levelCount", 1);
		copy(in, p, "prizeAddress", "description");
		t.addProperty("prizeId", id);
		store.levelPrizes.put(id, p);
		store.treasures.put(id, t);
		syncPrize(t);
		return t;
	}

	private static void setTreasure(JsonObject t, JsonObject in) {
		copy(in, t, "treasureName", "pointX", "pointY", "prizeName", "description", "sponsorName", "sponsorUrl");
		if (!t.has("treasureName")) {
			t.addProperty("treasureName", "Treasure " + intOf(t, "treasureId"));
		}
		JsonObject gps = new JsonObject();
		gps.add("gpsX", in.has("gpsX") ? in.get("gpsX") : t.get("pointX"));
		gps.add("gpsY", in.has("gpsY") ? in.get("gpsY") : t.get("pointY"));
		copy(gps, t, "gpsX", "gpsY");
	}

	/** The treasure's prize follows its name, level and sponsor (name and site). */
	private void syncPrize(JsonObject t) {
		JsonObject p = store.levelPrizes.get(intOf(t, "prizeId"));
		p.addProperty("level", intOf(t, "treasureLevel"));
		p.addProperty("prizeName", str(t, "prizeName") == null ? str(t, "treasureName") : str(t, "prizeName"));
		copy(t, p, "getPrizeType", "sponsorName", "sponsorUrl");
		JsonObject e = store.events.get(intOf(t, "eventId"));
		if (e != null) {
			p.addProperty("endTime", intOf(e, "eventEndTime"));
			p.addProperty("prizeValidStartTime", intOf(e, "eventStartTime"));
			p.addProperty("prizeValidEndTime", intOf(e, "eventEndTime") + 30 * 24 * 3600);
		}
	}

	/** The seed's clues (each pointing at its treasure by the index in the event's treasureList) and questions with answers. */
	void seed(int eventId, JsonObject in, List<Integer> treasureIds) {
		if (in.has("clues")) {
			for (JsonElement x : in.getAsJsonArray("clues")) {
				JsonObject c = x.getAsJsonObject().deepCopy();
				c.addProperty("treasureId", treasureIds.get(intOf(c, "treasureIndex")));
				c.remove("treasureIndex");
				c.addProperty("treasureClueId", store.nextId("clue"));
				c.addProperty("eventId", eventId);
				c.addProperty("state", "1");
				store.clues.add(c);
			}
		}
		if (in.has("questions")) {
			for (JsonElement x : in.getAsJsonArray("questions")) {
				JsonObject question = x.getAsJsonObject().deepCopy();
				int id = store.nextId("question");
				question.addProperty("questionId", id);
				question.addProperty("eventId", eventId);
				for (JsonElement a : question.getAsJsonArray("treasureAnswerList")) {
					a.getAsJsonObject().addProperty("answerId", store.nextId("answer"));
					a.getAsJsonObject().addProperty("questionId", id);
				}
				store.questions.put(id, question);
			}
		}
	}

	/** The find of the treasure in the event's current batch, or null. */
	private JsonObject findOf(JsonObject t) {
		int batch = intOf(store.event(intOf(t, "eventId")), "currentBatch");
		return store.records.stream().filter(r -> intOf(r, "treasureId") == intOf(t, "treasureId") && intOf(r, "batch") == batch)
				.findFirst().orElse(null);
	}

	/** A treasure as the app reads it: isGet, batch and the find (with its user) of the current batch. */
	private JsonObject treasureView(JsonObject t) {
		JsonObject v = t.deepCopy();
		JsonObject found = findOf(t);
		v.addProperty("batch", intOf(store.event(intOf(t, "eventId")), "currentBatch"));
		v.addProperty("isGet", found == null ? "0" : "1");
		if (found != null) {
			v.add("treasureRecord", recordView(found, false));
		}
		return v;
	}

	private JsonObject recordView(JsonObject r, boolean withTreasure) {
		JsonObject v = r.deepCopy();
		v.add("user", store.publicUser(store.user(intOf(r, "userId"))));
		if (withTreasure) {
			v.add("treasure", store.treasures.get(intOf(r, "treasureId")).deepCopy());
		}
		return v;
	}

	/** queryTreasureInfoByPropertySelective: the event's treasures under pagerModel. */
	private JsonObject treasuresOfEvent(Req q) {
		int eventId = intOf(store.event(intOf(q.dto("Treasure"), "eventId")), "eventId");
		JsonArray list = toArray(store.treasures.values().stream().filter(t -> intOf(t, "eventId") == eventId).map(this::treasureView)
				.collect(Collectors.toList()));
		return Reply.pager("pagerModel", list, list.size());
	}

	/** createTreasure / updateTreasure: the organiser adds (treasureId 0) or changes treasures; answers {"result": last treasureId}. */
	private JsonObject saveTreasures(Req q) {
		JsonObject in = q.dto("AddTreasureRequest");
		int last = 0;
		for (JsonElement x : in.has("treasureList") ? in.getAsJsonArray("treasureList") : new JsonArray()) {
			JsonObject item = x.getAsJsonObject();
			JsonObject t = store.treasures.get(intOf(item, "treasureId"));
			int eventId = t != null ? intOf(t, "eventId") : intOf(item, "eventId");
			if (eventId == 0) {
				throw new Reply.Fail(Reply.BAD_REQUEST, "Save the event before its treasures");
			}
			JsonObject e = events.ownEvent(q, eventId);
			if (t == null) {
				t = addTreasure(intOf(e, "eventId"), item, str(item, "sponsorName"));
			} else {
				setTreasure(t, item);
				copy(item, t, "treasureLevel");
				syncPrize(t);
			}
			last = intOf(t, "treasureId");
		}
		if (last == 0) {
			throw new Reply.Fail(Reply.BAD_REQUEST, "No treasure");
		}
		return Reply.result(last);
	}

	/** delTreasureByEventId/{eventId}: the organiser removes all treasures not yet found. */
	private JsonObject clearTreasures(Req q) {
		int eventId = intOf(events.ownEvent(q, q.argInt(0)), "eventId");
		List<JsonObject> all = store.treasures.values().stream().filter(t -> intOf(t, "eventId") == eventId).collect(Collectors.toList());
		all.stream().filter(t -> findOf(t) == null).forEach(t -> remove(intOf(t, "treasureId")));
		return Reply.ok();
	}

	/** delTreasureByTreasureId/{treasureId}: the organiser removes a treasure not yet found. */
	private JsonObject deleteTreasure(Req q) {
		JsonObject t = treasure(q.argInt(0));
		events.ownEvent(q, intOf(t, "eventId"));
		if (findOf(t) != null) {
			throw new Reply.Fail(Reply.DENIED, "This treasure has been found and stays");
		}
		remove(intOf(t, "treasureId"));
		return Reply.ok();
	}

	private void remove(int treasureId) {
		store.treasures.remove(treasureId);
		store.levelPrizes.remove(treasureId);
	}

	private JsonObject treasure(int id) {
		JsonObject t = store.treasures.get(id);
		if (t == null) {
			throw new Reply.Fail(Reply.NOT_FOUND, "No such treasure");
		}
		return t;
	}

	// ---- finds

	/**
	 * addTreasureRecord: a hunter who applied claims a treasure of a running event with its golden key (if it has one).
	 * Each treasure is found once a batch, a hunter finds at most limitTreasureCount (when set), and a claim for an
	 * old batch is the re-entry code. The find makes the hunter a winner of the treasure's prize and is pushed to the
	 * event's other participants as {"BC":{"Treasure":...}}.
	 */
	private JsonObject claim(Req q) {
		int me = intOf(store.auth(q), "id");
		JsonObject in = q.dto("TreasureRecord");
		JsonObject t = treasure(intOf(in, "treasureId"));
		JsonObject e = store.event(intOf(t, "eventId"));
		int eventId = intOf(e, "eventId");
		int batch = intOf(e, "currentBatch");
		Store.requireRunning(e);
		if (in.has("batch") && intOf(in, "batch") != batch) {
			throw new Reply.Fail(Reply.REENTRY, "The hunt has started a new round; please enter it again");
		}
		if (!store.applied(eventId, me)) {
			throw new Reply.Fail(Reply.DENIED, "You have not applied for this event");
		}
		String key = str(t, "goldenKey");
		if (key != null && !key.isEmpty() && !key.equalsIgnoreCase(md5(str(in, "goldenKey")))) {
			throw new Reply.Fail(Reply.DENIED, "Wrong golden key");
		}
		if (findOf(t) != null) {
			throw new Reply.Fail(Reply.DENIED, "Golden key matched, but this treasure has already been found");
		}
		long mine = store.records.stream().filter(r -> intOf(r, "eventId") == eventId && intOf(r, "batch") == batch && intOf(r, "userId") == me).count();
		int limit = intOf(e, "limitTreasureCount");
		if (limit > 0 && mine >= limit) {
			throw new Reply.Fail(Reply.DENIED, "You have found as many treasures as this event allows (" + limit + ")");
		}
		JsonObject r = new JsonObject();
		r.addProperty("treasureRecordId", store.nextId("record"));
		r.addProperty("eventId", eventId);
		r.addProperty("treasureId", intOf(t, "treasureId"));
		r.addProperty("userId", me);
		r.addProperty("batch", batch);
		copy(in, r, "userLat", "userLon", "description");
		r.addProperty("time", Store.now());
		store.records.add(r);
		JsonObject w = new JsonObject();
		int winnerId = store.nextId("winner");
		w.addProperty("winnerId", winnerId);
		w.addProperty("eventId", eventId);
		w.addProperty("userId", me);
		w.addProperty("levelPrizeId", intOf(t, "prizeId"));
		w.addProperty("winnerIdentify", store.newToken());
		w.addProperty("isGet", "0");
		w.addProperty("batch", batch);
		w.addProperty("rank", (int) store.records.stream().filter(x -> intOf(x, "eventId") == eventId && intOf(x, "batch") == batch).count());
		w.addProperty("winTime", Store.now());
		store.winners.put(winnerId, w);
		JsonObject found = treasureView(t);
		for (int id : store.participants(eventId)) {
			if (id != me) {
				push.broadcast(id, "Treasure", found, false);
			}
		}
		return Reply.ok();
	}

	/** queryTreasureRecord: the finds of the event's batch (with user and treasure) under pagerModel. */
	private JsonObject records(Req q) {
		store.auth(q);
		JsonObject in = q.dto("TreasureRecord");
		int eventId = intOf(store.event(intOf(in, "eventId")), "eventId");
		int batch = in.has("batch") ? intOf(in, "batch") : 1;
		List<JsonObject> all = store.records.stream().filter(r -> intOf(r, "eventId") == eventId && intOf(r, "batch") == batch)
				.map(r -> recordView(r, true)).collect(Collectors.toList());
		return Reply.pager("pagerModel", Reply.page(toArray(all), intOf(in, "offset"), intOf(in, "rows")), all.size());
	}

	/** queryTreasureClue: the event's clues of the asked state; isGet when the clue's treasure has been found. */
	private JsonObject clues(Req q) {
		JsonObject in = q.dto("TreasureClue");
		int eventId = intOf(store.event(intOf(in, "eventId")), "eventId");
		JsonArray out = new JsonArray();
		for (JsonObject c : store.clues) {
			if (intOf(c, "eventId") == eventId && (!in.has("state") || str(in, "state").equals(str(c, "state")))) {
				JsonObject v = c.deepCopy();
				JsonObject t = store.treasures.get(intOf(c, "treasureId"));
				v.addProperty("isGet", t != null && findOf(t) != null);
				out.add(v);
			}
		}
		return Reply.ok(out);
	}

	// ---- questions

	/** queryQuestionByEventId/{eventId}: answered questions (for the caller) come with state "1" and without answers. */
	private JsonObject questions(Req q) {
		JsonObject viewer = store.viewer(q);
		int eventId = intOf(store.event(q.argInt(0)), "eventId");
		JsonArray out = new JsonArray();
		for (JsonObject question : store.questions.values()) {
			if (intOf(question, "eventId") != eventId) {
				continue;
			}
			JsonObject v = question.deepCopy();
			boolean done = viewer != null && store.answered.contains(intOf(viewer, "id") + ":" + intOf(question, "questionId"));
			v.addProperty("state", done ? "1" : "0");
			if (done) {
				v.remove("treasureAnswerList");
			} else {
				v.getAsJsonArray("treasureAnswerList").forEach(a -> a.getAsJsonObject().remove("isRight"));
			}
			out.add(v);
		}
		return Reply.ok(out);
	}

	/** isRightAnswer: right when the chosen answers are exactly the right ones; a right answer is kept for the caller. */
	private JsonObject answer(Req q) {
		int me = intOf(store.auth(q), "id");
		JsonObject in = q.dto("TreasureQuestionRequest");
		JsonObject question = store.questions.get(intOf(in, "questionId"));
		if (question == null) {
			throw new Reply.Fail(Reply.NOT_FOUND, "No such question");
		}
		if (store.answered.contains(me + ":" + intOf(question, "questionId"))) {
			throw new Reply.Fail(Reply.DENIED, "You have already answered this question");
		}
		Set<Integer> chosen = new HashSet<>();
		if (in.has("answerIds") && in.get("answerIds").isJsonArray()) {
			in.getAsJsonArray("answerIds").forEach(a -> chosen.add(Store.toInt(a.getAsString())));
		}
		Set<Integer> right = new HashSet<>();
		for (JsonElement a : question.getAsJsonArray("treasureAnswerList")) {
			if ("1".equals(str(a.getAsJsonObject(), "isRight"))) {
				right.add(intOf(a.getAsJsonObject(), "answerId"));
			}
		}
		if (!chosen.equals(right)) {
			throw new Reply.Fail(Reply.DENIED, "Wrong answer");
		}
		store.answered.add(me + ":" + intOf(question, "questionId"));
		return Reply.ok();
	}

	/** queryEventQuestions: per event (of the city) with questions: {eventId, eventName, questionLabel, questionCount}. */
	private JsonObject eventQuestions(Req q) {
		JsonObject in = q.dto("Event");
		int cityId = intOf(in, "cityId");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject e : store.events.values()) {
			int eventId = intOf(e, "eventId");
			long count = store.questions.values().stream().filter(x -> intOf(x, "eventId") == eventId).count();
			if (count > 0 && (cityId == 0 || intOf(e, "cityId") == cityId)) {
				JsonObject row = new JsonObject();
				copy(e, row, "eventId", "eventName", "questionLabel");
				row.addProperty("questionCount", count);
				rows.add(row);
			}
		}
		return Reply.ok(Reply.page(toArray(rows), intOf(in, "offset"), intOf(in, "rows")));
	}

	// ---- winners and prizes

	/** A winner as the app's Winners model: with levelPrize, user and event; the redeem secret only for the winner. */
	private JsonObject winnerView(JsonObject w, JsonObject viewer) {
		JsonObject v = w.deepCopy();
		if (viewer == null || intOf(viewer, "id") != intOf(w, "userId")) {
			v.remove("winnerIdentify");
		}
		JsonObject p = store.levelPrizes.get(intOf(w, "levelPrizeId"));
		v.add("levelPrize", p == null ? new JsonObject() : p.deepCopy());
		v.add("user", store.publicUser(store.user(intOf(w, "userId"))));
		JsonObject e = store.events.get(intOf(w, "eventId"));
		if (e != null) {
			v.add("event", store.eventGson(e));
		}
		return v;
	}

	/**
	 * findWinnersByEventIdSelective: the user's prizes in the event; the first carries the user's rank among the event's
	 * finders and how many the user found. A user without prizes gets an empty object.
	 */
	private JsonObject winnersOfEvent(Req q) {
		JsonObject viewer = store.auth(q);
		JsonObject in = q.dto("Winners");
		int eventId = intOf(in, "eventId");
		int userId = in.has("user") ? intOf(in.getAsJsonObject("user"), "id") : intOf(viewer, "id");
		List<JsonObject> all = store.winners.values().stream().filter(w -> intOf(w, "eventId") == eventId).collect(Collectors.toList());
		List<JsonObject> mine = all.stream().filter(w -> intOf(w, "userId") == userId).map(w -> winnerView(w, viewer)).collect(Collectors.toList());
		if (mine.isEmpty()) {
			return Reply.ok(new JsonObject());
		}
		JsonObject vo = new JsonObject();
		vo.addProperty("rank", mine.stream().mapToInt(w -> intOf(w, "rank")).min().orElse(0));
		vo.addProperty("totalCount", mine.size());
		vo.add("user", store.publicUser(store.user(userId)));
		mine.get(0).add("treasureRecordVOList", vo);
		mine.forEach(w -> w.addProperty("totalCount", all.size()));
		return Reply.ok(toArray(mine));
	}

	/** findWinnersByProperty/{userId}: that user's prizes of levelPrize.prizeType (0 on site, 1 by post), newest first. */
	private JsonObject winnersByPrizeType(Req q) {
		JsonObject viewer = store.auth(q);
		JsonObject in = q.dto("Winners");
		int userId = q.argInt(0);
		String type = in.has("levelPrize") ? str(in.getAsJsonObject("levelPrize"), "prizeType") : null;
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject w : store.winners.values()) {
			JsonObject p = store.levelPrizes.get(intOf(w, "levelPrizeId"));
			if (intOf(w, "userId") == userId && (type == null || p != null && type.equals(str(p, "getPrizeType")))) {
				list.add(0, winnerView(w, viewer));
			}
		}
		return list.isEmpty() ? Reply.ok() : Reply.ok(Reply.page(toArray(list), intOf(in, "offset"), intOf(in, "rows")));
	}

	/** acceptingAnAward: the prize of the winner whose secret matches is handed over, once. */
	private JsonObject acceptAward(Req q) {
		int me = intOf(store.auth(q), "id");
		JsonObject in = q.dto("Winners");
		JsonObject w = store.winners.get(intOf(in, "winnerId"));
		if (w == null || !str(w, "winnerIdentify").equals(str(in, "winnerIdentify"))) {
			throw new Reply.Fail(Reply.DENIED, "This prize code is not valid");
		}
		if ("1".equals(str(w, "isGet"))) {
			throw new Reply.Fail(Reply.DENIED, "This prize has already been collected");
		}
		w.addProperty("isGet", "1");
		copy(in, w, "acceptPrizeType", "acceptPrizeToken", "prizeSource");
		w.addProperty("acceptedBy", me);
		w.addProperty("acceptTime", Store.now());
		return Reply.ok();
	}

	/** queryListOfWinners: hunters ranked by prizes (count1..count3 by level; score 3, 2, 1 points). */
	private JsonObject experts(Req q) {
		JsonObject in = q.dto("Event");
		Map<Integer, int[]> counts = new LinkedHashMap<>();
		for (JsonObject w : store.winners.values()) {
			JsonObject p = store.levelPrizes.get(intOf(w, "levelPrizeId"));
			int level = p == null ? 3 : Math.min(3, Math.max(1, intOf(p, "level")));
			counts.computeIfAbsent(intOf(w, "userId"), k -> new int[3])[level - 1]++;
		}
		List<JsonObject> rows = new ArrayList<>();
		counts.forEach((userId, c) -> {
			JsonObject u = store.publicUser(store.user(userId));
			JsonObject row = new JsonObject();
			row.addProperty("userId", userId);
			copy(u, row, "nick", "city");
			row.addProperty("count1", c[0]);
			row.addProperty("count2", c[1]);
			row.addProperty("count3", c[2]);
			row.addProperty("score", 3 * c[0] + 2 * c[1] + c[2]);
			rows.add(row);
		});
		rows.sort(Comparator.comparingInt(r -> -intOf(r, "score")));
		return Reply.ok(Reply.page(toArray(rows), intOf(in, "offset"), intOf(in, "rows")));
	}

	/** queryPrizeListForLevel: the user's prizes of one level, newest first. */
	private JsonObject prizesOfLevel(Req q) {
		JsonObject in = q.dto("EventLevelDTO");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject w : store.winners.values()) {
			JsonObject p = store.levelPrizes.get(intOf(w, "levelPrizeId"));
			JsonObject e = store.events.get(intOf(w, "eventId"));
			if (intOf(w, "userId") == intOf(in, "userId") && p != null && intOf(p, "level") == intOf(in, "level")) {
				JsonObject row = new JsonObject();
				row.addProperty("evnetId", intOf(w, "eventId"));
				if (e != null) {
					row.addProperty("eventName", str(e, "eventName"));
					row.addProperty("eventCityId", intOf(e, "cityId"));
					row.addProperty("eventEndTime", intOf(e, "eventEndTime"));
				}
				copy(p, row, "prizeId", "prizeName");
				row.addProperty("prizeType", intOf(p, "getPrizeType"));
				copy(w, row, "userId", "winTime");
				rows.add(0, row);
			}
		}
		return Reply.ok(Reply.page(toArray(rows), intOf(in, "offset"), intOf(in, "rows")));
	}

	static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
