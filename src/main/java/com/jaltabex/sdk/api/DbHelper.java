package com.jaltabex.sdk.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The event store behind ZMDataContentProvider: one table "events" holding each event's data
 * and creation time.
 */
public class DbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "zmdata.db";
    private static final int DB_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS events (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL, created_time INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS time_idx ON events (created_time)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS events");
        onCreate(db);
    }
}
