// Part of the replacement of the app's own server: events, cities, applications, sign-ins, ranks, comments, merchants, equipment and the seed data.
package replacement.server;

import static replacement.server.Store.copy;
import static replacement.server.Store.dbl;
import static replacement.server.Store.intOf;
import static replacement.server.Store.str;
import static replacement.server.UserRoutes.toArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** ezEventManageWebService, eventManageWebService, ezCommentManageWebService, ezMerchantManageWebService, ezEquipManageWebService. */
final class EventRoutes {

	/** The event fields a creator sets (createTreasureEvent, updateEvent). */
	private static final String[] EVENT_KEYS = {"eventName", "eventContent", "eventType", "eventStartTime", "eventEndTime", "addressName",
			"addressNameInfo", "state", "eventOpened", "eventOwner", "eventToken", "longitude", "latitude", "province", "city", "scenic",
			"contact", "contactNumber", "equipUseRestrict", "limitTreasureCount", "url"};
	private static final String START = "开始";
	private static final String END = "结束";

	private final Store store;
	private final TreasureRoutes treasures;

	EventRoutes(Store store, TreasureRoutes treasures) {
		this.store = store;
		this.treasures = treasures;
	}

	void register(Map<String, ReplacementServer.Route> r) {
		r.put("eventManageWebService/getTerritory", q -> Reply.ok(toArray(store.cities)));
		r.put("ezEventManageWebService/findEventByPropertyNew", this::findEvents);
		r.put("ezEventManageWebService/getMyEvent", this::myEvents);
		r.put("ezEventManageWebService/ezoutdoorFindEventByProperty", this::businessEvents);
		r.put("ezEventManageWebService/queryFirstPrizeList", this::firstPrizes);
		r.put("ezEventManageWebService/createTreasureEvent", this::createEvent);
		r.put("eventManageWebService/updateEvent", this::updateEvent);
		r.put("eventManageWebService/getEventByEventId", this::event);
		r.put("eventManageWebService/delEvent", this::deleteEvent);
		r.put("eventManageWebService/sendToEmail", this::sendToEmail);
		r.put("ezEventManageWebService/getEventParticipationAndAppInfo", this::participation);
		r.put("eventManageWebService/createEventApplication", this::apply);
		r.put("eventManageWebService/deleteEventApplication", this::cancelApplication);
		r.put("eventManageWebService/getEventApplicationAndSigninByEventId", this::applications);
		r.put("eventManageWebService/getEventApplicationSigninByUserId", this::mySignIns);
		r.put("eventManageWebService/createEventSignIn", this::signIn);
		r.put("ezEventManageWebService/addEventSignin", this::checkpoint);
		r.put("ezEventManageWebService/queryRankByEventIdOrLineId", this::rank);
		r.put("ezCommentManageWebService/findCommentByReferenceId", this::comments);
		r.put("ezCommentManageWebService/addComment", this::addComment);
		r.put("ezCommentManageWebService/updatePraise", this::praise);
		r.put("ezMerchantManageWebService/queryNearbyMerchant", this::merchants);
		r.put("ezEquipManageWebService/queryUsageCountByEvent", this::equipUsage);
		r.put("ezEquipManageWebService/usageEquip", this::useEquip);
	}

	// ---- seed data

	/** Loads cities, users, merchants and events (with treasures, clues, questions) of the seed file; event times are relative hours. */
	void seed(JsonObject data) throws IOException {
		data.getAsJsonArray("cities").forEach(c -> store.cities.add(c.getAsJsonObject()));
		for (JsonElement m : data.getAsJsonArray("merchants")) {
			store.merchants.add(m.getAsJsonObject());
			FileRoutes.placeholder(store, str(m.getAsJsonObject(), "image"), new Color(0x6A1B9A));
		}
		for (JsonElement u : data.getAsJsonArray("users")) {
			JsonObject user = u.getAsJsonObject();
			store.users.put(intOf(user, "id"), user);
			store.seenId("user", intOf(user, "id"));
		}
		long now = Store.now();
		for (JsonElement x : data.getAsJsonArray("events")) {
			JsonObject in = x.getAsJsonObject();
			JsonObject e = newEvent(in, intOf(in, "createBy"));
			long start = now + (long) (dbl(in, "startHours") * 3600);
			e.addProperty("eventStartTime", start);
			e.addProperty("eventEndTime", start + (long) (dbl(in, "hours") * 3600));
			copy(in, e, "eventPattern", "eventIdentify", "questionLabel", "limitTreasureCount", "reproducible");
			int eventId = intOf(e, "eventId");
			if (in.has("lines")) {
				e.add("lines", lines(in.getAsJsonArray("lines")));
			}
			List<Integer> treasureIds = new ArrayList<>();
			for (JsonElement t : in.getAsJsonArray("treasureList")) {
				treasureIds.add(intOf(treasures.addTreasure(eventId, t.getAsJsonObject(), str(in, "contact")), "treasureId"));
			}
			treasures.seed(eventId, in, treasureIds);
			FileRoutes.placeholder(store, "event/image/" + eventId + "/logo.jpg", new Color(0xE65100));
			FileRoutes.placeholder(store, "event/image/" + eventId + "/200x135/logo.jpg", new Color(0xE65100));
		}
	}

	/**
	 * The lines of a route event with their ids: all points in order on linePointList, the sign-in points (isSignin 1)
	 * on signinLinePointList, those and the bracketed ones (isSignin 2) on signinLinePointLists.
	 */
	private JsonArray lines(JsonArray in) {
		JsonArray lines = new JsonArray();
		for (JsonElement x : in) {
			JsonObject line = x.getAsJsonObject().deepCopy();
			int lineId = store.nextId("line");
			line.addProperty("lineId", lineId);
			JsonArray all = new JsonArray();
			JsonArray signIns = new JsonArray();
			JsonArray nodes = new JsonArray();
			for (JsonElement p : line.remove("points").getAsJsonArray()) {
				JsonObject point = p.getAsJsonObject();
				point.addProperty("pointId", store.nextId("point"));
				point.addProperty("lineId", lineId);
				point.addProperty("sortNo", all.size() + 1);
				all.add(point);
				if (intOf(point, "isSignin") == 1) {
					signIns.add(point);
				}
				if (intOf(point, "isSignin") > 0) {
					nodes.add(point);
				}
			}
			line.add("linePointList", all);
			line.add("signinLinePointList", signIns);
			line.add("signinLinePointLists", nodes);
			lines.add(line);
		}
		return lines;
	}

	// ---- events

	/** A new event of the creator from the request fields, with the defaults of a treasure hunt. */
	private JsonObject newEvent(JsonObject in, int creator) {
		JsonObject e = new JsonObject();
		int id = store.nextId("event");
		e.addProperty("eventId", id);
		e.addProperty("createBy", creator);
		e.addProperty("addressNameInfo", "");
		e.addProperty("state", "4");
		e.addProperty("eventOpened", 1);
		e.addProperty("eventRegistered", 1);
		e.addProperty("eventIdentify", "0");
		e.addProperty("eventPattern", "1");
		e.addProperty("currentBatch", 1);
		e.addProperty("isGenerateWin", "1");
		e.addProperty("reproducible", "0");
		e.addProperty("eventType", 15);
		e.addProperty("latitude", 0.0);
		e.addProperty("longitude", 0.0);
		setFields(e, in);
		store.events.put(id, e);
		return e;
	}

	private void setFields(JsonObject e, JsonObject in) {
		copy(in, e, EVENT_KEYS);
		e.addProperty("lastUpdTime", Store.now());
		String city = str(e, "city");
		store.cities.stream().filter(c -> city != null && city.equals(str(c, "city"))).findFirst()
				.ifPresent(c -> e.addProperty("cityId", intOf(c, "cityId")));
	}

	private static void checkTimes(JsonObject e) {
		if (str(e, "eventName") == null || str(e, "eventName").isBlank()) {
			throw new Reply.Fail(Reply.BAD_REQUEST, "The event needs a name");
		}
		if (intOf(e, "eventEndTime") <= intOf(e, "eventStartTime")) {
			throw new Reply.Fail(Reply.BAD_REQUEST, "The event must end after it starts");
		}
	}

	/** getEventByEventId/{eventId}: the event with the lines of a route event. */
	private JsonObject event(Req q) {
		JsonObject e = store.event(q.argInt(0));
		JsonObject v = store.eventView(e);
		copy(e, v, "lines");
		return Reply.ok(v);
	}

	/** createTreasureEvent: the event and its treasureList; answers {"result": eventId}. */
	private JsonObject createEvent(Req q) {
		int me = intOf(store.auth(q), "id");
		JsonObject in = q.dto("Event");
		JsonObject probe = new JsonObject();
		copy(in, probe, EVENT_KEYS);
		checkTimes(probe);
		JsonObject e = newEvent(in, me);
		int eventId = intOf(e, "eventId");
		if (in.has("treasureList") && in.get("treasureList").isJsonArray()) {
			String sponsor = str(store.users.get(me), "nick");
			in.getAsJsonArray("treasureList").forEach(t -> treasures.addTreasure(eventId, t.getAsJsonObject(), sponsor));
		}
		return Reply.result(eventId);
	}

	/** updateEvent: the creator changes the event's fields (treasures have their own routes). */
	private JsonObject updateEvent(Req q) {
		JsonObject in = q.dto("Event");
		JsonObject e = ownEvent(q, intOf(in, "eventId"));
		JsonObject changed = e.deepCopy();
		setFields(changed, in);
		checkTimes(changed);
		setFields(e, in);
		return Reply.ok();
	}

	/** The event if the caller created it. */
	JsonObject ownEvent(Req q, int eventId) {
		int me = intOf(store.auth(q), "id");
		JsonObject e = store.event(eventId);
		if (intOf(e, "createBy") != me) {
			throw new Reply.Fail(Reply.DENIED, "Only the organiser can change this event");
		}
		return e;
	}

	private JsonObject deleteEvent(Req q) {
		int id = intOf(ownEvent(q, q.argInt(0)), "eventId");
		store.events.remove(id);
		Predicate<JsonElement> ofEvent = x -> intOf(x.getAsJsonObject(), "eventId") == id;
		for (List<JsonObject> list : List.of(store.applications, store.signIns, store.checkpoints, store.records, store.clues)) {
			list.removeIf(ofEvent::test);
		}
		store.treasures.values().removeIf(ofEvent::test);
		store.questions.values().removeIf(ofEvent::test);
		store.comments.removeIf(c -> intOf(c, "referenceId") == id);
		return Reply.ok();
	}

	/** Events, newest first, that pass the request's city, identify and pattern filters. */
	private List<JsonObject> filtered(JsonObject in) {
		Set<String> patterns = in.has("eventPattern") ? Set.of(str(in, "eventPattern").split(",")) : null;
		return store.events.values().stream()
				.filter(e -> !in.has("cityId") || intOf(in, "cityId") == 0 || intOf(e, "cityId") == intOf(in, "cityId"))
				.filter(e -> !in.has("eventIdentify") || intOf(e, "eventIdentify") == intOf(in, "eventIdentify"))
				.filter(e -> patterns == null || patterns.contains(str(e, "eventPattern")))
				.sorted(Comparator.comparingInt((JsonObject e) -> intOf(e, "eventId")).reversed())
				.map(store::eventView).collect(Collectors.toList());
	}

	/**
	 * findEventByPropertyNew/{tab}/{offset}/{rows}/{uid}/{token} pages: tab 0 the events not ended yet, 1 those ended;
	 * findEventByPropertyNew/{n} answers all.
	 */
	private JsonObject findEvents(Req q) {
		JsonObject in = q.dto("Event");
		if (q.args.size() < 5) {
			return Reply.ok(toArray(filtered(in)));
		}
		boolean ended = q.argInt(0) == 1;
		List<JsonObject> list = filtered(in).stream().filter(e -> str(e, "timeState").equals("2") == ended).collect(Collectors.toList());
		return Reply.ok(Reply.page(toArray(list), q.argInt(1), q.argInt(2)));
	}

	/** getMyEvent/{listType}/{offset}/{rows}/{uid}/{token}: listType 1 the events made by the user (friendId or the caller), else also those joined. */
	private JsonObject myEvents(Req q) {
		JsonObject in = q.dto("Event");
		int me = intOf(store.auth(q), "id");
		int who = intOf(in, "friendId") != 0 ? intOf(in, "friendId") : me;
		boolean createdOnly = q.argInt(0) == 1;
		List<JsonObject> list = filtered(in).stream()
				.filter(e -> intOf(e, "createBy") == who || !createdOnly && store.applied(intOf(e, "eventId"), who))
				.collect(Collectors.toList());
		return Reply.ok(Reply.page(toArray(list), q.argInt(1), q.argInt(2)));
	}

	/** ezoutdoorFindEventByProperty: the events created by eventMap.entry.value.createBy, under PagerResponse.pager only. */
	private JsonObject businessEvents(Req q) {
		store.auth(q);
		JsonObject pager = q.dto("QueryPagerRequest");
		JsonObject value = pager.has("eventMap") ? pager.getAsJsonObject("eventMap").getAsJsonObject("entry").getAsJsonObject("value") : new JsonObject();
		int creator = intOf(value, "createBy");
		JsonArray all = toArray(filtered(new JsonObject()).stream().filter(e -> intOf(e, "createBy") == creator).collect(Collectors.toList()));
		int size = Math.max(1, intOf(pager, "pageSize"));
		return Reply.pager("pager", Reply.page(all, (Math.max(1, intOf(pager, "currentPageNo")) - 1) * size, size), all.size());
	}

	/** queryFirstPrizeList: for each event (of the city) its top prize level: {event, prizeCount, prizeId, prizeName}. */
	private JsonObject firstPrizes(Req q) {
		JsonObject in = q.dto("Event");
		JsonObject filter = new JsonObject();
		copy(in, filter, "cityId");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject e : filtered(filter)) {
			store.levelPrizes.values().stream().filter(p -> intOf(p, "eventId") == intOf(e, "eventId"))
					.min(Comparator.comparingInt(p -> intOf(p, "level"))).ifPresent(top -> {
						JsonObject row = new JsonObject();
						row.add("event", e);
						row.addProperty("prizeCount", store.levelPrizes.values().stream()
								.filter(p -> intOf(p, "eventId") == intOf(e, "eventId") && intOf(p, "level") == intOf(top, "level"))
								.mapToInt(p -> intOf(p, "levelCount")).sum());
						copy(top, row, "prizeId", "prizeName");
						rows.add(row);
					});
		}
		return Reply.ok(Reply.page(toArray(rows), intOf(in, "offset"), intOf(in, "rows")));
	}

	/** sendToEmail: the mail the server would send is written to its log. */
	private JsonObject sendToEmail(Req q) {
		store.auth(q);
		JsonObject in = q.dto("SendEmailRequest");
		String email = str(in, "email");
		JsonObject e = store.event(intOf(in, "eventId"));
		if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw new Reply.Fail(Reply.BAD_REQUEST, "Not an e-mail address");
		}
		Store.LOG.info("E-mail to " + email + ": " + str(e, "eventName") + "\n" + str(e, "eventContent") + "\n" + str(e, "addressNameInfo"));
		return Reply.ok();
	}

	// ---- applications and sign-ins

	private JsonObject participation(Req q) {
		JsonObject viewer = store.viewer(q);
		int eventId = intOf(q.dto("Event"), "eventId");
		JsonObject r = new JsonObject();
		r.addProperty("participation", intOf(store.eventView(store.event(eventId)), "participation"));
		if (viewer != null) {
			store.applications.stream().filter(a -> intOf(a, "eventId") == eventId && intOf(a, "userId") == intOf(viewer, "id"))
					.findFirst().ifPresent(a -> r.add("eventApplication", a));
		}
		return Reply.ok(r);
	}

	/** createEventApplication: once per user, while registration is open, with the event's password when it has one. */
	private JsonObject apply(Req q) {
		int me = intOf(store.auth(q), "id");
		JsonObject in = q.dto("EventApplication");
		JsonObject e = store.event(intOf(in, "eventId"));
		int eventId = intOf(e, "eventId");
		if (store.applied(eventId, me)) {
			throw new Reply.Fail(Reply.ALREADY_APPLIED, "You have already applied for this event");
		}
		if (intOf(e, "eventRegistered") != 1) {
			throw new Reply.Fail(Reply.DENIED, "Registration for this event is closed");
		}
		if (Store.timeState(e).equals("2")) {
			throw new Reply.Fail(Reply.DENIED, "The event has ended");
		}
		String password = str(e, "eventToken");
		if (password != null && !password.isEmpty() && !password.equals(str(in, "userEventToken"))) {
			throw new Reply.Fail(Reply.DENIED, "Wrong event password");
		}
		JsonObject a = new JsonObject();
		a.addProperty("eventApplicationId", store.nextId("application"));
		a.addProperty("eventId", eventId);
		a.addProperty("userId", me);
		a.addProperty("eventApplicationTime", Store.now());
		store.applications.add(a);
		return Reply.ok(a);
	}

	/** deleteEventApplication: the applicant withdraws. */
	private JsonObject cancelApplication(Req q) {
		int me = intOf(store.auth(q), "id");
		JsonObject in = q.dto("EventApplication");
		int id = intOf(in, "eventApplicationId");
		boolean removed = store.applications.removeIf(a -> intOf(a, "userId") == me
				&& (id != 0 ? intOf(a, "eventApplicationId") == id : intOf(a, "eventId") == intOf(in, "eventId")));
		if (!removed) {
			throw new Reply.Fail(Reply.NOT_FOUND, "No application of yours to withdraw");
		}
		return Reply.ok();
	}

	private JsonObject withUser(JsonObject row) {
		JsonObject v = row.deepCopy();
		JsonObject u = store.users.get(intOf(row, "userId"));
		if (u != null) {
			v.add("user", store.publicUser(u));
		}
		return v;
	}

	private JsonArray signInsOf(int eventId, int userId) {
		return toArray(store.signIns.stream().filter(s -> intOf(s, "eventId") == eventId && (userId == 0 || intOf(s, "userId") == userId))
				.map(this::withUser).collect(Collectors.toList()));
	}

	/**
	 * getEventApplicationAndSigninByEventId/{mode}: mode 2 a row per applicant with its sign-ins; otherwise one object
	 * with the event's sign-ins and the applications (with users).
	 */
	private JsonObject applications(Req q) {
		JsonObject in = q.dto("Event");
		int eventId = intOf(store.event(intOf(in, "eventId")), "eventId");
		List<JsonObject> apps = store.applications.stream().filter(a -> intOf(a, "eventId") == eventId).collect(Collectors.toList());
		JsonArray page = Reply.page(toArray(apps), intOf(in, "offset"), intOf(in, "rows"));
		if (q.argInt(0) == 2) {
			store.auth(q);
			JsonArray rows = new JsonArray();
			for (JsonElement x : page) {
				JsonObject a = x.getAsJsonObject();
				JsonObject row = new JsonObject();
				row.add("application", a);
				row.add("eventSignInList", signInsOf(eventId, intOf(a, "userId")));
				row.addProperty("id", intOf(a, "userId"));
				copy(store.publicUser(store.user(intOf(a, "userId"))), row, "mobile", "signature", "nick");
				rows.add(row);
			}
			return Reply.ok(rows);
		}
		JsonObject r = new JsonObject();
		r.add("eventSignInList", signInsOf(eventId, 0));
		JsonArray withUsers = new JsonArray();
		page.forEach(a -> withUsers.add(withUser(a.getAsJsonObject())));
		r.add("eventApplicationList", withUsers);
		return Reply.ok(r);
	}

	/** getEventApplicationSigninByUserId/{eventId}: the caller's sign-ins (start, then end) and application. */
	private JsonObject mySignIns(Req q) {
		int me = intOf(store.auth(q), "id");
		int eventId = intOf(store.event(q.argInt(0)), "eventId");
		JsonObject r = new JsonObject();
		r.add("eventSignInList", signInsOf(eventId, me));
		r.add("eventApplicationList", toArray(store.applications.stream()
				.filter(a -> intOf(a, "eventId") == eventId && intOf(a, "userId") == me).collect(Collectors.toList())));
		return Reply.ok(r);
	}

	/** createEventSignIn: mark 0 starts (while the event runs), 1 ends, 2 takes the end back (restart). */
	private JsonObject signIn(Req q) {
		int me = intOf(store.auth(q), "id");
		JsonObject in = q.dto("EventSignIn");
		JsonObject e = store.event(intOf(in, "eventId"));
		int eventId = intOf(e, "eventId");
		if (!store.applied(eventId, me)) {
			throw new Reply.Fail(Reply.DENIED, "You have not applied for this event");
		}
		int mark = intOf(in, "mark");
		Predicate<JsonObject> mine = s -> intOf(s, "eventId") == eventId && intOf(s, "userId") == me;
		boolean started = store.signIns.stream().anyMatch(s -> mine.test(s) && intOf(s, "mark") == 0);
		boolean ended = store.signIns.stream().anyMatch(s -> mine.test(s) && intOf(s, "mark") == 1);
		if (mark == 2) {
			if (!ended) {
				throw new Reply.Fail(Reply.DENIED, "You have not finished this event");
			}
			Store.requireRunning(e);
			store.signIns.removeIf(s -> mine.test(s) && intOf(s, "mark") == 1);
			return Reply.ok();
		}
		if (mark == 0 && started || mark == 1 && ended) {
			throw new Reply.Fail(Reply.DENIED, "Already signed in");
		}
		if (mark == 1 && !started) {
			throw new Reply.Fail(Reply.DENIED, "You have not started this event");
		}
		if (mark == 0) {
			Store.requireRunning(e);
		}
		JsonObject s = new JsonObject();
		s.addProperty("eventSigninId", store.nextId("signIn"));
		s.addProperty("eventId", eventId);
		s.addProperty("userId", me);
		s.addProperty("eventSigninTime", Store.now());
		s.addProperty("eventSigninAddress", mark == 0 ? START : END);
		s.addProperty("mark", mark);
		copy(in, s, "description", "latitude", "longitude");
		store.signIns.add(s);
		return Reply.ok(s);
	}

	/** addEventSignin: a sign-in at a route point (or the start feed of a hunt, point 0) once a batch; answers the rank there. */
	private JsonObject checkpoint(Req q) {
		int me = intOf(store.auth(q), "id");
		JsonObject in = q.dto("EventSignin");
		JsonObject e = store.event(intOf(in, "eventId"));
		Store.requireRunning(e);
		Predicate<JsonObject> samePoint = c -> intOf(c, "eventId") == intOf(e, "eventId") && intOf(c, "lineId") == intOf(in, "lineId")
				&& intOf(c, "pointId") == intOf(in, "pointId") && intOf(c, "batch") == intOf(in, "batch");
		if (store.checkpoints.stream().anyMatch(c -> samePoint.test(c) && intOf(c, "userId") == me)) {
			throw new Reply.Fail(Reply.DENIED, "Already signed in at this point");
		}
		JsonObject c = new JsonObject();
		copy(in, c, "lineId", "pointId", "signinType", "latitude", "longitude", "description", "batch", "origin");
		c.addProperty("eventId", intOf(e, "eventId"));
		c.addProperty("userId", me);
		c.addProperty("time", Store.now());
		store.checkpoints.add(c);
		JsonObject r = new JsonObject();
		r.addProperty("result", String.valueOf(store.checkpoints.stream().filter(samePoint).count()));
		return Reply.ok(r);
	}

	/**
	 * queryRankByEventIdOrLineId/{eventId}/{lineId}: per user the sign-ins (line 0: start and end sign-ins; else the
	 * line's points), the last sign-in time and the time from first to last; most sign-ins first, then fastest.
	 */
	private JsonObject rank(Req q) {
		int eventId = intOf(store.event(q.argInt(0)), "eventId");
		int lineId = q.argInt(1);
		List<JsonObject> source = lineId == 0 ? store.signIns : store.checkpoints;
		Map<Integer, List<Long>> times = new LinkedHashMap<>();
		for (JsonObject s : source) {
			if (intOf(s, "eventId") == eventId && (lineId == 0 || intOf(s, "lineId") == lineId)) {
				times.computeIfAbsent(intOf(s, "userId"), k -> new ArrayList<>())
						.add((long) intOf(s, lineId == 0 ? "eventSigninTime" : "time"));
			}
		}
		List<JsonObject> rows = new ArrayList<>();
		times.forEach((userId, list) -> {
			JsonObject u = store.publicUser(store.user(userId));
			long first = list.stream().mapToLong(Long::longValue).min().orElse(0);
			long last = list.stream().mapToLong(Long::longValue).max().orElse(0);
			JsonObject row = new JsonObject();
			row.addProperty("userId", userId);
			copy(u, row, "nick", "sex", "signature");
			row.add("LoginId", u.get("loginId"));
			row.addProperty("sigcount", list.size());
			row.addProperty("maxSigtime", last);
			row.addProperty("runTime", last - first);
			row.addProperty("lineId", lineId);
			rows.add(row);
		});
		rows.sort(Comparator.comparingInt((JsonObject x) -> -intOf(x, "sigcount")).thenComparingInt(x -> intOf(x, "runTime")));
		JsonObject pager = q.dto("QueryPagerRequest");
		int size = Math.max(1, intOf(pager, "pageSize"));
		return Reply.pager("pagerModel", Reply.page(toArray(rows), (Math.max(1, intOf(pager, "currentPageNo")) - 1) * size, size), rows.size());
	}

	// ---- comments and praise

	/** findCommentByReferenceId/event_comment/{eventId}: pager {totalCount, list {score (praises), commentList}}, newest first. */
	private JsonObject comments(Req q) {
		int eventId = intOf(store.event(q.argInt(1)), "eventId");
		List<JsonObject> all = store.comments.stream().filter(c -> intOf(c, "referenceId") == eventId).map(this::withCommentUser)
				.collect(Collectors.toList());
		JsonObject pager = q.dto("QueryPagerRequest");
		int size = Math.max(1, intOf(pager, "pageSize"));
		JsonObject list = new JsonObject();
		list.addProperty("score", praiseCount(eventId));
		list.add("commentList", Reply.page(toArray(all), (Math.max(1, intOf(pager, "currentPageNo")) - 1) * size, size));
		return Reply.pager("pager", list, all.size());
	}

	private JsonObject withCommentUser(JsonObject c) {
		JsonObject v = c.deepCopy();
		v.add("user", store.publicUser(store.user(intOf(c, "lastUpdBy"))));
		return v;
	}

	private int praiseCount(int eventId) {
		return (int) store.praises.stream().filter(p -> p.startsWith(eventId + ":")).count();
	}

	private JsonObject addComment(Req q) {
		int me = intOf(store.auth(q), "id");
		JsonObject in = q.dto("Comment");
		int eventId = intOf(store.event(intOf(in, "referenceId")), "eventId");
		String text = str(in, "commentContent");
		if (text == null || text.isBlank()) {
			throw new Reply.Fail(Reply.BAD_REQUEST, "The comment is empty");
		}
		JsonObject c = new JsonObject();
		c.addProperty("commentId", store.nextId("comment"));
		c.addProperty("commentType", "event_comment");
		c.addProperty("referenceId", eventId);
		c.addProperty("commentContent", text);
		c.addProperty("lastUpdTime", Store.now());
		c.addProperty("lastUpdBy", me);
		store.comments.add(0, c);
		return Reply.ok();
	}

	/** updatePraise/{eventId}/{praise}: once per user and event. */
	private JsonObject praise(Req q) {
		int me = intOf(store.auth(q), "id");
		int eventId = intOf(store.event(q.argInt(0)), "eventId");
		if (!store.praises.add(eventId + ":" + me)) {
			throw new Reply.Fail(Reply.DENIED, "You have already praised this event");
		}
		JsonObject r = new JsonObject();
		r.addProperty("score", praiseCount(eventId));
		return Reply.ok(r);
	}

	// ---- merchants and equipment

	/** queryNearbyMerchant: merchants within scope kilometres of (userLat, userLon), nearest first. */
	private JsonObject merchants(Req q) {
		JsonObject in = q.dto("Merchant");
		double lat = dbl(in, "userLat");
		double lng = dbl(in, "userLon");
		double scope = dbl(in, "scope") * 1000;
		List<JsonObject> near = store.merchants.stream()
				.filter(m -> Store.distance(lat, lng, dbl(m, "latitude"), dbl(m, "longitude")) <= scope)
				.sorted(Comparator.comparingDouble(m -> Store.distance(lat, lng, dbl(m, "latitude"), dbl(m, "longitude"))))
				.collect(Collectors.toList());
		return Reply.ok(Reply.page(toArray(near), intOf(in, "offset"), intOf(in, "rows")));
	}

	private static List<Integer> ids(String csv) {
		return csv == null ? List.of() : Arrays.stream(csv.split(",")).map(String::trim).map(Store::toInt).collect(Collectors.toList());
	}

	private String equipKey(int userId, JsonObject in, int equipId) {
		return userId + ":" + intOf(in, "eventId") + ":" + intOf(in, "batch") + ":" + equipId;
	}

	/** queryUsageCountByEvent: the caller's uses of each equipment (1 radar, type "0"; 2 compass, type "1") in the event's batch. */
	private JsonObject equipUsage(Req q) {
		int me = intOf(store.auth(q), "id");
		JsonObject in = q.dto("MyEquip");
		JsonArray out = new JsonArray();
		for (int equipId : ids(str(in, "equipIds"))) {
			JsonObject r = new JsonObject();
			r.addProperty("equipRecordId", equipId);
			r.addProperty("equipId", equipId);
			r.addProperty("equipType", String.valueOf(equipId - 1));
			r.addProperty("equipName", equipId == 1 ? "radar" : "compass");
			r.addProperty("eventId", intOf(in, "eventId"));
			r.addProperty("batch", intOf(in, "batch"));
			r.addProperty("usageCount", store.equipUsage.getOrDefault(equipKey(me, in, equipId), 0));
			out.add(r);
		}
		return Reply.ok(out);
	}

	/** usageEquip: adds usageCounts to the equipment ids, in order. */
	private JsonObject useEquip(Req q) {
		int me = intOf(store.auth(q), "id");
		JsonObject in = q.dto("MyEquip");
		store.event(intOf(in, "eventId"));
		List<Integer> equip = ids(str(in, "equipIds"));
		List<Integer> counts = ids(str(in, "usageCounts"));
		for (int i = 0; i < equip.size() && i < counts.size(); i++) {
			store.equipUsage.merge(equipKey(me, in, equip.get(i)), Math.max(0, counts.get(i)), Integer::sum);
		}
		return Reply.ok();
	}
}
