/*
 * Wraps SQLiteOpenHelper so that creation, opening and upgrades go to a callback when one is
 * given, and so that callers share one cached writable database through a reference count. Each
 * getWritableDatabase call increments the count and should be matched by a closeWritableDatabase
 * call. When the count drops to zero, a close is scheduled thirty seconds later, and it only runs
 * if nobody has reopened the database meanwhile. closeWritableDatabaseSync closes the database at
 * once, whatever the count.
 */
package com.zennora.open.data.storage.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zennora.open.data.log.WKLog;
import com.zennora.open.data.storage.utils.TaskExecutor;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

class SQLiteHelper extends SQLiteOpenHelper {

	private SQLiteTemplate.SQLiteOpenHelperCallback mCallback;
	private static final int DATABASE_VERSION = 2;

	public SQLiteHelper(Context context, String name,
			SQLiteTemplate.SQLiteOpenHelperCallback listener) {
		super(context, name, null, DATABASE_VERSION);
		this.mCallback = listener;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (null != mCallback) {
			mCallback.onCreate(db);
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// With a callback set, the journal-mode step and the base onOpen are both left to the
		// callback.
		if (null != mCallback) {
			mCallback.onOpen(db);
		} else {
			Cursor cursor  = null;
			try {
				cursor = db.rawQuery("PRAGMA journal_mode=DELETE", null);
				cursor.moveToFirst();
			} catch (Throwable e) {
				WKLog.d(e, "set delete mode error");
			} finally {
				closeCursor(cursor);
			}
			super.onOpen(db);
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (null != mCallback) {
			mCallback.onUpgrade(db, oldVersion, newVersion);
		}
	}
	
	private AtomicInteger mWritableCounter = new AtomicInteger();
	private Future<?> mCloseFuture; 
	private SQLiteDatabase mWritableDatabase;
	private DelayCloseDbTask mCloseDbTask = new DelayCloseDbTask();
	
	private class DelayCloseDbTask implements Runnable {
		@Override
		public void run() {
			synchronized (SQLiteHelper.this) {
				// The count is rechecked under the helper's lock because a getWritableDatabase
				// call may have come after the close was scheduled; in that case the task does
				// nothing.
				if (mWritableCounter.get() == 0 && null != mWritableDatabase) {
					mWritableDatabase.close();
					mWritableDatabase = null;
				}
			}
		}
	}
	
	public void closeCursor(Cursor cursor) {
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Throwable e) {
				WKLog.wtf(e, "close sql cursor error");
			}
		}
	}
	
	public synchronized void closeWritableDatabase(SQLiteDatabase db) {
		try {
			if (null != db) {
				// For example, two holders give a count of 2; the first release leaves 1 and
				// schedules nothing, and the second reaches 0 and schedules the close.
				if (mWritableCounter.decrementAndGet() == 0) {
					if (null != mCloseFuture) {
						// Cancelling the pending close restarts the 30-second delay from the
						// latest release.
						mCloseFuture.cancel(false);
					}
					mCloseFuture = TaskExecutor.getInstance().schedule(null, mCloseDbTask, 30 * 1000L);
				}
			}
		} catch (Throwable e) {
			WKLog.w(e, "close db error");
		}
	}
	
	public synchronized void closeWritableDatabaseSync() {
		if (null != mWritableDatabase) {
			mWritableCounter.set(0);
			try {
				mWritableDatabase.close();
			} catch (Throwable e) {
				WKLog.wtf(e);
			}
			mWritableDatabase = null;
		}
	}
	
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		try {
			if (null == mWritableDatabase) {
				// The cached instance is reused, so the base helper opens the database only on the
				// first call or after a close has cleared it.
				mWritableDatabase = super.getWritableDatabase();
			}
			if (null == mWritableDatabase) {
				WKLog.wtf("getWritableDatabase return null");
			}
			// If opening throws, the count is not incremented and the cached value is returned,
			// which may be null.
			mWritableCounter.incrementAndGet();
		} catch (Throwable e) {
			WKLog.wtf(e, "getWritableDb error");
		}
		return mWritableDatabase;
	}
}
