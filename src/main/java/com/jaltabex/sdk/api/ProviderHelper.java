package com.jaltabex.sdk.api;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Database access and URI table of ZMDataContentProvider. Code 1 is the events table; code 2
 * ("values") holds small shared values, written with insert (key and value columns) and read
 * back as one row per key.
 */
public class ProviderHelper {
    public static final int CODE_EVENTS = 1;
    public static final int CODE_VALUES = 2;

    /**
     * Cleared after a database failure, so the provider stops using the database.
     */
    public boolean databaseEnabled = true;

    private final Context mContext;
    private final DbHelper mDbHelper;
    private final ConcurrentHashMap<String, String> mValues = new ConcurrentHashMap<>();

    public ProviderHelper(Context context, DbHelper dbHelper) {
        mContext = context;
        mDbHelper = dbHelper;
    }

    public SQLiteDatabase getDatabase() {
        return mDbHelper == null ? null : mDbHelper.getWritableDatabase();
    }

    public void registerUri(UriMatcher matcher, String authority) {
        matcher.addURI(authority, "events", CODE_EVENTS);
        matcher.addURI(authority, "values", CODE_VALUES);
    }

    public void insertOther(int match, ContentValues values) {
        if (match != CODE_VALUES || values == null) {
            return;
        }
        String key = values.getAsString("key");
        String value = values.getAsString("value");
        if (key == null) {
            return;
        }
        if (value == null) {
            mValues.remove(key);
        } else {
            mValues.put(key, value);
        }
    }

    public Cursor queryOther(int match) {
        if (match != CODE_VALUES) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"key", "value"});
        for (java.util.Map.Entry<String, String> e : mValues.entrySet()) {
            cursor.addRow(new Object[]{e.getKey(), e.getValue()});
        }
        return cursor;
    }
}
