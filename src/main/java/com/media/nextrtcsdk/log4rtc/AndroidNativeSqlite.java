/*
 * Stores log strings in an on-device SQLite table through Android's SQLiteOpenHelper, giving each
 * row an autoincrement id. connect must run before any other call, because it builds the helper
 * that every other method reads; the database file itself is opened on the first
 * getReadableDatabase or getWritableDatabase call. queryLogs streams a batch of rows into a
 * PackLogData along with the id range covered so far, and removeLogs deletes an inclusive id
 * range.
 */
package com.media.nextrtcsdk.log4rtc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class AndroidNativeSqlite implements DataBaseItf {

	private final String TAG = AndroidNativeSqlite.class.getSimpleName() + " " + C.MODULE_NAME;

	private static final String dbName = "log4rtc.db";
	private static final String tabName = "logTab";
	private static final String columnId = "id";
	private static final String columnLog = "log";
	private static final String columnCount = "totalRecords";

	FeedReaderDbHelper dbHelper = null;
	private Context mContext;

	public AndroidNativeSqlite(Context context) {
		mContext = context;
	}

	@Override
	public void close() {
		dbHelper.close();
	}

	@Override
	public int connect() {
		// No file is opened here, so this always returns NONE; an open or create error shows up on
		// the first read or write instead.
		dbHelper = new FeedReaderDbHelper(mContext);
		return ErrCode.NONE;
	}

	@Override
	public int insertLog(String log) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(columnLog, log);

		// insert returns -1 on failure, which maps to FAILED_WRITE_TO_DB; on success the new
		// autoincrement id is not used.
		long newRowId = db.insert(tabName, null, values);
		if (newRowId < 0) {
			return ErrCode.FAILED_WRITE_TO_DB;
		}

		return ErrCode.NONE;
	}

	@Override
	public Long queryLogCount() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		String sql = String.format("select count(%s) from %s", "*", tabName);
		Cursor cursor = db.rawQuery(sql, null);

		// count(*) always yields exactly one row, even on an empty table, so moveToFirst always
		// has a row to land on.
		cursor.moveToFirst();
		Long count = cursor.getLong(0);

		cursor.close();

		return count;
	}

	@Override
	public int queryLogs(int limit, PackLogData packData) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Cursor cursor = db.query(
				tabName,   // The table to query
				new String[]{columnId, columnLog},             // The array of columns to return (pass null to get all)
				null,              // The columns for the WHERE clause
				null,          // The values for the WHERE clause
				null,                   // don't group the rows
				null,                   // don't filter by row groups
				null,               // The sort order
				String.valueOf(limit)
		);

		Long startId = 0L;
		Long endId = 0L;
		packData.packHeader();
		int realNum = 0;
		// Each packBody call gets the batch's first id and the current row's id, so for rows 7, 8
		// and 9 it sees (7,7), (7,8) and (7,9), and the last call carries the whole range the
		// batch covers.
		while(cursor.moveToNext()) {
			Long id = cursor.getLong(cursor.getColumnIndexOrThrow(columnId));
			if(realNum==0) {
				startId = id;
			}
			endId = id;
			String log = cursor.getString(cursor.getColumnIndexOrThrow(columnLog));

			packData.packBody(log, startId, endId);

			realNum++;
		}

		packData.count = realNum;
		packData.packTail();

		cursor.close();
		// Always returns 0, the value of ErrCode.NONE, even when no rows were read; an empty batch
		// shows up only as packData.count being 0.
		return 0;
	}

	@Override
	public int removeLogs(Long startId, Long endId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// Both bounds are inclusive and passed as bound arguments; the number of deleted rows is
		// not reported to the caller.
		final String condition = columnId + " >= ? and " + columnId + " <= ?";
		final String[] args = { Long.toString(startId), Long.toString(endId)};
		db.delete(tabName, condition, args);

		return ErrCode.NONE;
	}

	/**
	 * Schema version 1: onCreate runs when the file is first created, and a version change in
	 * either direction drops logTab and recreates it empty, so stored logs are lost.
	 */
	public class FeedReaderDbHelper extends SQLiteOpenHelper {
		public static final int DATABASE_VERSION = 1;
		private static final String SQL_CREATE_ENTRIES =
				"CREATE TABLE IF NOT EXISTS " + tabName + " (" +
						columnId + " INTEGER PRIMARY KEY AUTOINCREMENT," + columnLog + " TEXT)";

		private static final String SQL_DELETE_ENTRIES =
				"DROP TABLE IF EXISTS " + tabName;

		public FeedReaderDbHelper(Context context) {
			super(context, dbName, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(SQL_CREATE_ENTRIES);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL(SQL_DELETE_ENTRIES);
			onCreate(db);
		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			onUpgrade(db, oldVersion, newVersion);
		}
	}
}
