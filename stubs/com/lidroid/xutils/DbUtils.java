/*
 * Small replacement of xUtils 2 (com.lidroid.xutils), written from how this app calls it:
 * stores objects in a per-app SQLite database, one table per class, the public non-static
 * fields as columns and the int field "id" as the key.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
	private static final String DB_NAME = "xUtils.db";
	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static synchronized DbUtils create(Context context) {
		String path = context.getDatabasePath(DB_NAME).getAbsolutePath();
		DbUtils dbUtils = INSTANCES.get(path);
		if (dbUtils == null || !dbUtils.database.isOpen()) {
			dbUtils = new DbUtils(context.getApplicationContext()
					.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
			INSTANCES.put(path, dbUtils);
		}
		return dbUtils;
	}

	/** The stored rows of the class, or null while it has no table. */
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		try {
			if (!tableExists(entityType)) {
				return null;
			}
			List<Field> fields = columns(entityType);
			List<T> result = new ArrayList<T>();
			Cursor cursor = database.rawQuery("SELECT * FROM " + tableName(entityType), null);
			try {
				while (cursor.moveToNext()) {
					T entity = entityType.newInstance();
					for (Field field : fields) {
						int index = cursor.getColumnIndex(field.getName());
						if (index != -1) {
							setField(entity, field, cursor, index);
						}
					}
					result.add(entity);
				}
			} finally {
				cursor.close();
			}
			return result;
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (InstantiationException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/** Inserts the object, creating its table when needed; an id of 0 lets SQLite pick one. */
	public void save(Object entity) throws DbException {
		try {
			Class<?> entityType = entity.getClass();
			List<Field> fields = columns(entityType);
			StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
			create.append(tableName(entityType)).append(" (");
			StringBuilder names = new StringBuilder();
			StringBuilder marks = new StringBuilder();
			List<Object> args = new ArrayList<Object>();
			for (int i = 0; i < fields.size(); i++) {
				Field field = fields.get(i);
				if (i > 0) {
					create.append(", ");
				}
				create.append('"').append(field.getName()).append("\" ");
				if (isId(field)) {
					create.append("INTEGER PRIMARY KEY AUTOINCREMENT");
				} else {
					create.append(columnType(field.getType()));
				}
				Object value = field.get(entity);
				if (isId(field) && ((Integer) value) == 0) {
					continue;
				}
				if (value instanceof Boolean) {
					value = ((Boolean) value) ? 1 : 0;
				}
				if (args.size() > 0) {
					names.append(", ");
					marks.append(", ");
				}
				names.append('"').append(field.getName()).append('"');
				marks.append('?');
				args.add(value);
			}
			create.append(')');
			database.execSQL(create.toString());
			if (args.isEmpty()) {
				database.execSQL("INSERT INTO " + tableName(entityType) + " DEFAULT VALUES");
			} else {
				database.execSQL("INSERT INTO " + tableName(entityType) + " (" + names + ") VALUES ("
						+ marks + ")", args.toArray());
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	public void dropTable(Class<?> entityType) throws DbException {
		try {
			database.execSQL("DROP TABLE IF EXISTS " + tableName(entityType));
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private boolean tableExists(Class<?> entityType) {
		Cursor cursor = database.rawQuery(
				"SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] { tableName(entityType).replace("\"", "") });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	private static String tableName(Class<?> entityType) {
		return '"' + entityType.getName().replace('.', '_').replace('$', '_') + '"';
	}

	private static boolean isId(Field field) {
		// Only an int field named id is the key here; xUtils itself also accepts a field named _id
		// or one annotated as the id.
		return "id".equals(field.getName()) && field.getType() == int.class;
	}

	/** The public non-static fields of a type this class can store: those the saved beans have. */
	private static List<Field> columns(Class<?> entityType) {
		// Only public fields of type int, long, boolean, double or String become columns here.
		// xUtils itself reads declared fields, private ones included, and converts more types, so
		// this class silently skips any other field.
		List<Field> fields = new ArrayList<Field>();
		for (Field field : entityType.getFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && columnType(field.getType()) != null) {
				fields.add(field);
			}
		}
		return fields;
	}

	private static String columnType(Class<?> type) {
		if (type == int.class || type == long.class || type == boolean.class) {
			return "INTEGER";
		}
		if (type == double.class) {
			return "REAL";
		}
		if (type == String.class) {
			return "TEXT";
		}
		return null;
	}

	private static void setField(Object entity, Field field, Cursor cursor, int index)
			throws IllegalAccessException {
		Class<?> type = field.getType();
		if (cursor.isNull(index)) {
			if (!type.isPrimitive()) {
				field.set(entity, null);
			}
		} else if (type == int.class) {
			field.set(entity, cursor.getInt(index));
		} else if (type == long.class) {
			field.set(entity, cursor.getLong(index));
		} else if (type == boolean.class) {
			field.set(entity, cursor.getInt(index) != 0);
		} else if (type == double.class) {
			field.set(entity, cursor.getDouble(index));
		} else {
			field.set(entity, cursor.getString(index));
		}
	}
}
