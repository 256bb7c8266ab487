package com.zennora.open.data.storage.meta;

import android.text.TextUtils;

import com.zennora.open.data.log.WKLog;

import java.lang.reflect.Field;

public class ColumnInfo {

	/**
	 * Builds the column description from its annotation and the mapped field.
	 * 
	 * @param column
	 *            The corresponding column annotation in the mapping field
	 * @param field
	 *            The field that is mapping to a table column
	 */
	public ColumnInfo(Column column, Field field) {
		this.field = field;
		// Column names are kept lower-case, so an annotation value "UserId" becomes the column
		// "userid".
		this.name = column.value().toLowerCase();
		this.isPrimaryKey = column.primaryKey();
		this.isAutoIncrement = column.autoIncrement();
	    this.isUnique = column.unique();
	    this.isNotNull = column.notNull();
		Class<?> type = field.getType();
		this.sqlType = getSQLType(type);
		this.defaultValue = getDefaultValue(type);
		this.isClassifyKey = column.classifyKey();
		this.isBackupKey = column.backupKey();
	}

	private String getDefaultValue(Class<?> type) {
		try {
			// Integer and floating-point types, boxed or not, default to 0.
			if (type == long.class || type == int.class || type == Long.class
					|| type == Integer.class || type == float.class
					|| type == Float.class || type == double.class
					|| type == Double.class) {
				return "0";
			}
			// "[B" resolves to byte[]. Byte arrays get no default, which leaves defaultValue null.
			if (type == Class.forName("[B")) {
				return null;
			} else {
				// Every other type, such as String or boolean, defaults to a quoted empty literal.
				return "\"\"";
			}
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private String getSQLType(Class<?> type) {
		try {
			if (type == long.class || type == int.class || type == Long.class
					|| type == Integer.class) {
				return "INTEGER";
			} else if (type == double.class || type == float.class
					|| type == Double.class || type == Float.class) {
				return "REAL";
			} else if (type == Class.forName("[B")) {
				return "BLOB";
			} else {
				return "TEXT";
			}
		} catch (ClassNotFoundException e) {
			WKLog.e(e);
			return "TEXT";
		}
	}

	/**
	 * Generate a sql fragment for a column, which is a column definition in a
	 * create table statement.
	 * 
	 * @return the sql fragment of column definition
	 */
	public String columnSQL() {
		StringBuilder sb = new StringBuilder();
		// Leading space lets fragments be joined after a comma. For example, a Long "id" marked
		// primary key and auto-increment gives " id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT 0".
		sb.append(" ").append(name).append(" ").append(sqlType);
		if (isPrimaryKey) {
			sb.append(" PRIMARY KEY");
		}
		if (isUnique) {
			sb.append(" UNIQUE");
		}
		if (isNotNull) {
			sb.append(" NOT NULL");
		}
		if (isAutoIncrement) {
			sb.append(" AUTOINCREMENT");
		}
		// A null default (byte[] columns) omits the DEFAULT clause.
		if (!TextUtils.isEmpty(defaultValue)) {
			sb.append(" DEFAULT ").append(defaultValue);
		}
		return sb.toString();
	}

	public final Field field;

	public final String name;

	public final String sqlType;

	public final boolean isPrimaryKey;
	public final boolean isAutoIncrement;
	public final boolean isUnique;
	public final boolean isNotNull;
	
	public final String defaultValue;
	
	public final boolean isClassifyKey;

	public final boolean isBackupKey;
}
