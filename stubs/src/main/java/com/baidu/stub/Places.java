// Stand-in for the Baidu SDK: the small place list (com/baidu/stub/places.json) behind search, geocoding, offline maps and the default location.
package com.baidu.stub;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the bundled JSON only on the first call to cities() or places(), under the class lock, and
 * keeps both lists unmodifiable; a missing or unreadable file throws IllegalStateException. The
 * by-name, by-id and by-uid lookups scan in order and return the first hit or null. find limits
 * places to a city matched by name or alias after trimming, lower-casing and dropping a trailing
 * 市. It prefers exact name matches over partial ones and gives an empty list for an unknown
 * non-empty city.
 */
public final class Places {

	public static final class City {
		public final int id;
		public final String name;
		public final String province;
		public final LatLng center;
		final List<String> aliases = new ArrayList<String>();

		City(JSONObject o) {
			id = o.optInt("id");
			name = o.optString("name");
			province = o.optString("province");
			center = new LatLng(o.optDouble("latitude"), o.optDouble("longitude"));
			JSONArray a = o.optJSONArray("aliases");
			for (int i = 0; a != null && i < a.length(); i++) {
				aliases.add(a.optString(i));
			}
		}

		boolean named(String query) {
			String q = normalize(query);
			if (q.isEmpty()) {
				return false;
			}
			if (q.equals(normalize(name))) {
				return true;
			}
			for (String alias : aliases) {
				if (q.equals(normalize(alias))) {
					return true;
				}
			}
			return false;
		}
	}

	public static final class Place {
		public final String uid;
		public final String name;
		public final String city;
		public final String district;
		public final String address;
		public final LatLng location;
		public final boolean cater;
		final List<String> tags = new ArrayList<String>();

		Place(JSONObject o) {
			uid = o.optString("uid");
			name = o.optString("name");
			city = o.optString("city");
			district = o.optString("district");
			address = o.optString("address");
			location = new LatLng(o.optDouble("latitude"), o.optDouble("longitude"));
			cater = o.optBoolean("cater");
			JSONArray a = o.optJSONArray("tags");
			for (int i = 0; a != null && i < a.length(); i++) {
				tags.add(a.optString(i));
			}
		}

		/** City, district and street address in one string. */
		public String fullAddress() {
			return city + district + address;
		}

		/** True when the keyword is part of the name, the address or one of the tags. */
		public boolean matches(String keyword) {
			String k = keyword == null ? "" : keyword.trim().toLowerCase();
			if (k.isEmpty()) {
				return false;
			}
			if (name.toLowerCase().contains(k) || fullAddress().toLowerCase().contains(k)) {
				return true;
			}
			for (String tag : tags) {
				if (tag.equalsIgnoreCase(k)) {
					return true;
				}
			}
			return false;
		}
	}

	private static List<City> cities;
	private static List<Place> places;

	private Places() {
	}

	private static synchronized void load() {
		if (cities != null) {
			return;
		}
		try (InputStream in = Places.class.getClassLoader().getResourceAsStream("com/baidu/stub/places.json")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			JSONObject root = new JSONObject(out.toString("UTF-8"));
			List<City> c = new ArrayList<City>();
			JSONArray a = root.getJSONArray("cities");
			for (int i = 0; i < a.length(); i++) {
				c.add(new City(a.getJSONObject(i)));
			}
			List<Place> p = new ArrayList<Place>();
			a = root.getJSONArray("places");
			for (int i = 0; i < a.length(); i++) {
				p.add(new Place(a.getJSONObject(i)));
			}
			places = Collections.unmodifiableList(p);
			cities = Collections.unmodifiableList(c);
		} catch (Exception e) {
			throw new IllegalStateException("cannot read com/baidu/stub/places.json", e);
		}
	}

	public static List<City> cities() {
		load();
		return cities;
	}

	public static List<Place> places() {
		load();
		return places;
	}

	/** The city of that name (with or without the trailing 市, or an alias), or null. */
	public static City city(String name) {
		for (City c : cities()) {
			if (c.named(name)) {
				return c;
			}
		}
		return null;
	}

	public static City city(int id) {
		for (City c : cities()) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	public static Place place(String uid) {
		for (Place p : places()) {
			if (p.uid.equals(uid)) {
				return p;
			}
		}
		return null;
	}

	/** Places of the city (any city when cityName is empty) named exactly so, else those matching the text. */
	public static List<Place> find(String cityName, String text) {
		List<Place> exact = new ArrayList<Place>();
		List<Place> matching = new ArrayList<Place>();
		City city = cityName == null || cityName.trim().isEmpty() ? null : city(cityName);
		if (city == null && cityName != null && !cityName.trim().isEmpty()) {
			return matching;
		}
		for (Place p : places()) {
			if (city != null && !city.named(p.city)) {
				continue;
			}
			if (text != null && p.name.equalsIgnoreCase(text.trim())) {
				exact.add(p);
			} else if (p.matches(text)) {
				matching.add(p);
			}
		}
		return exact.isEmpty() ? matching : exact;
	}

	/** The place nearest to the point within maxMetres, or null. */
	public static Place nearest(LatLng point, double maxMetres) {
		Place best = null;
		double bestDistance = maxMetres;
		for (Place p : places()) {
			double d = DistanceUtil.getDistance(point, p.location);
			if (d <= bestDistance) {
				best = p;
				bestDistance = d;
			}
		}
		return best;
	}

	static String normalize(String s) {
		String n = s == null ? "" : s.trim().toLowerCase();
		if (n.endsWith("市")) {
			n = n.substring(0, n.length() - 1);
		}
		return n;
	}
}
