// A small working replacement for afinal's TableInfo: the table, key and columns FinalDb reads from a model class.
package net.tsz.afinal.db.table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

public class TableInfo {
	private static final Map<Class<?>, TableInfo> INFOS = new ConcurrentHashMap<Class<?>, TableInfo>();

	public final String tableName;
	/** Stored fields, the key first; each column is named after its field, the key after @Id's column. */
	public final List<Field> fields = new ArrayList<Field>();
	public final List<String> columns = new ArrayList<String>();
	/** Paths of the databases in which the table is known to exist. */
	private final Set<String> checkedIn = new HashSet<String>();

	private TableInfo(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		tableName = table != null && table.name().length() > 0 ? table.name() : clazz.getName().replace('.', '_');
		Field key = null;
		String keyColumn = null;
		List<Field> others = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || sqlType(f.getType()) == null)
					continue;
				f.setAccessible(true);
				Id id = f.getAnnotation(Id.class);
				if (id != null && key == null) {
					key = f;
					keyColumn = id.column().length() > 0 ? id.column() : f.getName();
				} else {
					others.add(f);
				}
			}
		}
		if (key == null) {
			for (Field f : others) {
				if (f.getName().equals("id") || f.getName().equals("_id")) {
					key = f;
					keyColumn = f.getName();
				}
			}
			others.remove(key);
		}
		if (key == null) throw new IllegalArgumentException(clazz.getName() + " has no @Id field and no field named id");
		fields.add(key);
		columns.add(keyColumn);
		for (Field f : others) {
			fields.add(f);
			columns.add(f.getName());
		}
	}

	public static TableInfo get(Class<?> clazz) {
		TableInfo info = INFOS.get(clazz);
		if (info == null) {
			info = new TableInfo(clazz);
			INFOS.put(clazz, info);
		}
		return info;
	}

	/** With false the table is checked, and made when missing, again on its next use. */
	public synchronized void setCheckDatabese(boolean checked) {
		if (!checked) checkedIn.clear();
	}

	public synchronized boolean isCheckedIn(String databasePath) {
		return checkedIn.contains(databasePath);
	}

	public synchronized void setCheckedIn(String databasePath) {
		checkedIn.add(databasePath);
	}

	public Field keyField() {
		return fields.get(0);
	}

	public String keyColumn() {
		return columns.get(0);
	}

	/** The SQLite column type for a field type, or null when the type is not stored. */
	public static String sqlType(Class<?> t) {
		if (t == String.class) return "TEXT";
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class)
			return "INTEGER";
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
		return null;
	}
}
