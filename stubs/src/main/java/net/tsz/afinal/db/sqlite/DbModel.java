// A small working replacement for afinal's DbModel: one row of a raw query, values by column name.
package net.tsz.afinal.db.sqlite;

import java.util.HashMap;
import java.util.Map;

public class DbModel {
	private final Map<String, Object> values = new HashMap<String, Object>();

	public void set(String column, Object value) {
		values.put(column, value);
	}

	public Object get(String column) {
		return values.get(column);
	}

	public String getString(String column) {
		Object v = values.get(column);
		return v == null ? null : v.toString();
	}

	public int getInt(String column) {
		return (int) getLong(column);
	}

	public long getLong(String column) {
		Object v = values.get(column);
		if (v == null) return 0;
		if (v instanceof Number) return ((Number) v).longValue();
		return Long.parseLong(v.toString().trim());
	}
}
