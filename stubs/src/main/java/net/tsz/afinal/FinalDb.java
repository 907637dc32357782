// A small working replacement for afinal's FinalDb: a reflection ORM over Android's SQLite (android.database.sqlite).
package net.tsz.afinal;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.db.table.TableInfo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * Each model class is one table (@Table's name); each stored field (String, numbers, boolean) is a column
 * named after the field, the key column named by @Id (else the field named id). An integer key left 0 or
 * null is given by SQLite on save. Tables are made on first use. Where and order strings go into the SQL
 * as the caller wrote them; values that this class adds are bound as parameters.
 */
public class FinalDb {
	private static final Map<String, FinalDb> OPEN = new HashMap<String, FinalDb>();

	private final SQLiteDatabase db;
	private final String path;

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
		this.path = db.getPath();
	}

	public static synchronized FinalDb create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getAbsolutePath();
		FinalDb finalDb = OPEN.get(path);
		if (finalDb == null || !finalDb.db.isOpen()) {
			finalDb = new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			OPEN.put(path, finalDb);
		}
		return finalDb;
	}

	public void save(Object entity) {
		TableInfo info = table(entity.getClass());
		List<String> names = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < info.fields.size(); i++) {
			Object value = read(info.fields.get(i), entity);
			if (i == 0 && (value == null || (value instanceof Number && ((Number) value).longValue() == 0
					&& "INTEGER".equals(TableInfo.sqlType(info.keyField().getType())))))
				continue;
			names.add(info.columns.get(i));
			values.add(value);
		}
		StringBuilder sql = new StringBuilder("INSERT INTO ").append(info.tableName).append(" (");
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < names.size(); i++) {
			sql.append(i == 0 ? "" : ", ").append(names.get(i));
			marks.append(i == 0 ? "?" : ", ?");
		}
		if (names.isEmpty()) {
			db.execSQL("INSERT INTO " + info.tableName + " DEFAULT VALUES");
		} else {
			db.execSQL(sql.append(") VALUES (").append(marks).append(")").toString(), values.toArray());
		}
	}

	public void update(Object entity) {
		TableInfo info = table(entity.getClass());
		StringBuilder sql = new StringBuilder("UPDATE ").append(info.tableName).append(" SET ");
		Object[] values = new Object[info.fields.size()];
		for (int i = 1; i < info.fields.size(); i++) {
			sql.append(i == 1 ? "" : ", ").append(info.columns.get(i)).append(" = ?");
			values[i - 1] = read(info.fields.get(i), entity);
		}
		values[values.length - 1] = read(info.keyField(), entity);
		if (values.length == 1) return;
		db.execSQL(sql.append(" WHERE ").append(info.keyColumn()).append(" = ?").toString(), values);
	}

	public void deleteById(Class<?> clazz, Object id) {
		TableInfo info = table(clazz);
		db.execSQL("DELETE FROM " + info.tableName + " WHERE " + info.keyColumn() + " = ?", new Object[] { id });
	}

	public void dropTable(Class<?> clazz) {
		db.execSQL("DROP TABLE IF EXISTS " + TableInfo.get(clazz).tableName);
	}

	public <T> List<T> findAll(Class<T> clazz, String orderBy) {
		return query(clazz, "SELECT * FROM " + table(clazz).tableName + " ORDER BY " + orderBy);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		return query(clazz, "SELECT * FROM " + table(clazz).tableName + " WHERE " + where);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy) {
		return query(clazz, "SELECT * FROM " + table(clazz).tableName + " WHERE " + where + " ORDER BY " + orderBy);
	}

	public List<DbModel> findDbModelListBySQL(String sql) {
		List<DbModel> rows = new ArrayList<DbModel>();
		Cursor c = db.rawQuery(sql, null);
		try {
			while (c.moveToNext()) {
				DbModel row = new DbModel();
				for (int i = 0; i < c.getColumnCount(); i++) {
					switch (c.getType(i)) {
					case Cursor.FIELD_TYPE_INTEGER: row.set(c.getColumnName(i), c.getLong(i)); break;
					case Cursor.FIELD_TYPE_FLOAT: row.set(c.getColumnName(i), c.getDouble(i)); break;
					case Cursor.FIELD_TYPE_BLOB: row.set(c.getColumnName(i), c.getBlob(i)); break;
					case Cursor.FIELD_TYPE_NULL: row.set(c.getColumnName(i), null); break;
					default: row.set(c.getColumnName(i), c.getString(i));
					}
				}
				rows.add(row);
			}
		} finally {
			c.close();
		}
		return rows;
	}

	/** The class's table info, making the table in this database when it was not checked here yet. */
	private TableInfo table(Class<?> clazz) {
		TableInfo info = TableInfo.get(clazz);
		if (!info.isCheckedIn(path)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(info.tableName).append(" (");
			for (int i = 0; i < info.fields.size(); i++) {
				String type = TableInfo.sqlType(info.fields.get(i).getType());
				sql.append(i == 0 ? "" : ", ").append(info.columns.get(i)).append(' ').append(type);
				if (i == 0) sql.append("INTEGER".equals(type) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
			db.execSQL(sql.append(")").toString());
			info.setCheckedIn(path);
		}
		return info;
	}

	private <T> List<T> query(Class<T> clazz, String sql) {
		TableInfo info = TableInfo.get(clazz);
		List<T> list = new ArrayList<T>();
		Cursor c = db.rawQuery(sql, null);
		try {
			while (c.moveToNext()) {
				T entity = newInstance(clazz);
				for (int i = 0; i < info.fields.size(); i++) {
					int col = c.getColumnIndex(info.columns.get(i));
					if (col >= 0) write(info.fields.get(i), entity, c, col);
				}
				list.add(entity);
			}
		} finally {
			c.close();
		}
		return list;
	}

	private static <T> T newInstance(Class<T> clazz) {
		try {
			java.lang.reflect.Constructor<T> k = clazz.getDeclaredConstructor();
			k.setAccessible(true);
			return k.newInstance();
		} catch (Exception e) {
			throw new SQLiteException("cannot make " + clazz.getName() + ": " + e);
		}
	}

	private static Object read(Field f, Object entity) {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new SQLiteException(e.toString());
		}
	}

	/**
	 * Fills only String, whole-number, boolean, double and float fields, the only types this class
	 * stores; afinal's FinalDb also stores and reads java.util.Date fields.
	 */
	private static void write(Field f, Object entity, Cursor c, int col) {
		Class<?> t = f.getType();
		try {
			if (c.isNull(col)) {
				if (!t.isPrimitive()) f.set(entity, null);
			} else if (t == String.class) {
				f.set(entity, c.getString(col));
			} else if (t == int.class || t == Integer.class) {
				f.set(entity, c.getInt(col));
			} else if (t == long.class || t == Long.class) {
				f.set(entity, c.getLong(col));
			} else if (t == short.class || t == Short.class) {
				f.set(entity, c.getShort(col));
			} else if (t == byte.class || t == Byte.class) {
				f.set(entity, (byte) c.getInt(col));
			} else if (t == boolean.class || t == Boolean.class) {
				f.set(entity, c.getInt(col) != 0);
			} else if (t == double.class || t == Double.class) {
				f.set(entity, c.getDouble(col));
			} else if (t == float.class || t == Float.class) {
				f.set(entity, c.getFloat(col));
			}
		} catch (IllegalAccessException e) {
			throw new SQLiteException(e.toString());
		}
	}
}
