/*
 * A ContentProvider that stores rows in an "events" SQLite table for URI code 1 and hands every
 * other matched code to ProviderHelper. onCreate must run first. It registers activity lifecycle
 * callbacks, builds the DbHelper and ProviderHelper, and registers the URIs under the package name
 * plus ".ZMDataContentProvider". Most failures are logged and swallowed, so callers see 0, null or
 * the unchanged URI instead of an exception. After an SQLiteException in query or delete, the
 * databaseEnabled flag is cleared, and later queries and deletes on code 1 skip the database.
 */
package com.jaltabex.sdk.api;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;


public class ZMDataContentProvider extends ContentProvider {
    /**
     * Static, so URIs registered in onCreate serve every call. Unregistered URIs match NO_MATCH
     * (-1), which query and insert route to the "other" branch.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private DbHelper dbHelper;
    private ProviderHelper mProviderHelper;

    @Override
    public int bulkInsert(Uri uri, ContentValues[] contentValuesArr) {
        SQLiteDatabase writableDatabase;
        try {
            writableDatabase = dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            ErrorLogger.log(e);
            // If the database cannot be opened, nothing is inserted and 0 is returned.
            return 0;
        }
        int length;
        SQLiteDatabase db = writableDatabase;
        try {
            db.beginTransaction();
            length = contentValuesArr.length;
            for (int i=0;i<length; i++) {
                // Each row goes through insert, which catches its own failures, so the transaction
                // is still marked successful.
                insert(uri, contentValuesArr[i]);
            }
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        // Returns the array length, not the rows written. For example, 3 values with one missing
        // "data" still returns 3.
        return length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            int deleted = 0;
            // Only code 1 deletes anything. Other codes return 0.
            if (1 == uriMatcher.match(uri)) {
                ProviderHelper providerHelper = this.mProviderHelper;
                // Once disabled, deletes return 0 without touching the database.
                if (providerHelper.databaseEnabled) {
                    try {
                        SQLiteDatabase db = providerHelper.getDatabase();
                        if (db != null) {
                            deleted = db.delete("events", selection, selectionArgs);
                        }
                    } catch (SQLiteException e) {
                        // stop using the database after a failure
                        providerHelper.databaseEnabled = false;
                        ErrorLogger.log(e);
                    }
                }
                return deleted;
            }
        } catch (Exception ignored) {
            ErrorLogger.log(ignored);
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        try {
            // Null or empty values return the URI unchanged.
            if (contentValues != null && contentValues.size() != 0) {
                int match = uriMatcher.match(uri);
                if (match == 1) {
                    ProviderHelper providerHelper = this.mProviderHelper;
                    try {
                        SQLiteDatabase db = providerHelper.getDatabase();
                        // Rows lacking "data" or "created_time" are skipped, and the returned URI
                        // gets no id. Unlike query and delete, this path does not check
                        // databaseEnabled.
                        if (db != null && contentValues.containsKey("data") && contentValues.containsKey("created_time")) {
                            // The appended id is the row id from insert, which is -1 when
                            // SQLiteDatabase.insert fails.
                            uri = ContentUris.withAppendedId(uri, db.insert("events", "_id", contentValues));
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                    return uri;
                } else {
                    // Any non-1 code, including NO_MATCH, is delegated.
                    this.mProviderHelper.insertOther(match, contentValues);
                    return uri;
                }
            }
        } catch (Exception ignored) {
            ErrorLogger.log(ignored);
        }
        return uri;
    }

    @Override
    public boolean onCreate() {
        try {
            Context context = getContext();
            if (context != null) {
                Application application = (Application) context.getApplicationContext();
                // Registered on the Application, so activity events are tracked for the whole
                // process.
                application.registerActivityLifecycleCallbacks(ActivityLifecycleHelper.getLifecycleCallbacks());
                Log.d("=======>>>>>","注册页面监听");

                String authority = "com.jaltabex.sdk";

                try {
                    // The fallback authority is kept if the context refuses getPackageName.
                    authority = context.getApplicationContext().getPackageName();
                } catch (UnsupportedOperationException ignored) {
                }

                dbHelper = new DbHelper(context);
                mProviderHelper = new ProviderHelper(context, dbHelper);
                // If the context is null, nothing is registered and the helpers stay null, so
                // later calls fail and are logged.
                mProviderHelper.registerUri(uriMatcher, authority + ".ZMDataContentProvider");
            }
        } catch (Exception ignored) {
            ErrorLogger.log(ignored);
        }
        // Reports success even when setup failed.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            int match = uriMatcher.match(uri);
            if (match == 1) {
                ProviderHelper providerHelper = this.mProviderHelper;
                if (providerHelper.databaseEnabled) {
                    try {
                        SQLiteDatabase db = providerHelper.getDatabase();
                        if (db != null) {
                            cursor = db.query("events", projection, selection, selectionArgs, null, null, sortOrder);
                        }
                    } catch (SQLiteException e) {
                        // stop using the database after a failure
                        providerHelper.databaseEnabled = false;
                        ErrorLogger.log(e);
                    }
                }
            } else {
                cursor = mProviderHelper.queryOther(match);
            }
        } catch (Exception ignored) {
            ErrorLogger.log(ignored);
        }
        // Null when the database is disabled or unavailable, or when a query failed.
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        // Updates are not supported, and 0 rows are always reported.
        return 0;
    }
}
