/*
 * Keeps one shared read-write SQLite connection to a database file under the app cache directory,
 * and answers two queries on it: the row count of one table, and whether an md5 string matches any
 * row. The connection opens lazily on the first query. The dbError flag records that the last open
 * failed or that the data was marked bad, and hasMd5 will not query while it is set. The updater
 * replaces the file on disk, calls openDatabase(true) to reconnect, checks getRecordCount, and may
 * call setDbError(true), which closes the connection.
 */
package com.zennora.business.core.filter.machine;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.zennora.business.core.utils.FileUtils;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.io.File;

public class FilterWordsDb {

    public static final String LOG_TAG = "key_sensitive_lib";
    public static final String DB_FILE_NAME = "filter_words.db";
    public static final String DIR_NAME = "union";
    public static final String EMPTY_SUFFIX = "";
    public static final String TABLE_NAME = "sdk_audit";

    public final Context appContext;
    public boolean dbError;
    public String dbPath = EMPTY_SUFFIX;
    public SQLiteDatabase database;

    /**
     * volatile is required for the double-checked locking below; without it another thread could
     * see a non-null reference before the constructor's writes are visible.
     */
    public volatile static FilterWordsDb instance;

    /**
     * Lazy singleton with double-checked locking: the context given on the first call is kept for
     * the life of the process, and the arguments of later calls are ignored.
     */
    public static FilterWordsDb getInstance(Context context) {
        if (instance == null) {
            synchronized (FilterWordsDb.class) {
                if (instance == null) {
                    instance = new FilterWordsDb(context);
                }
            }
        }
        return instance;
    }

    public FilterWordsDb(Context context) {
        this.appContext = context;
    }

    /**
     * Opens only when no connection exists yet. If the open fails, dbError is set and database
     * keeps its old value, so while it is null each later query tries again.
     */
    public synchronized void open() {
        openDatabase(false);
    }

    /**
     * Returns -1 when the database cannot be opened, the query throws, or no row comes back;
     * otherwise it returns the table's count(*). It is synchronized on the instance like
     * openDatabase, and unlike hasMd5 it does not consult dbError.
     */
    public synchronized int getRecordCount() {
        Cursor cursor = null;
        int count = -1;
        try {
            long t1 = System.currentTimeMillis();
            if (database == null) {
                open();
            }
            if (database != null) {
                String columns = "count(*)";
                cursor = database.query(TABLE_NAME, new String[]{columns}, null, null, null, null, null);
            }
            // moveToFirst is false on an empty cursor, and count then stays -1.
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            if (AdLogUtils.check()) {
                AdLogUtils.log(LOG_TAG, "queryDbCount count: " + count + " duration: " + (System.currentTimeMillis() - t1));
            }
        } catch (Throwable e) {
            AdLogUtils.log(LOG_TAG, "openDB throwable: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * After close the field still holds the closed object, so the database == null checks in the
     * queries do not reopen it; only openDatabase(true) makes a new connection.
     */
    public void setDbError(boolean dbError) {
        this.dbError = dbError;
        if (dbError && database != null) {
            //重置
            try {
                database.close();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * reOpen true forces a fresh open of the file at getDbPath even when a connection exists; the
     * updater uses this after replacing the file. dbError is cleared only when the open succeeds.
     */
    public synchronized void openDatabase(boolean reOpen) {
        try {
            if (database == null || reOpen) {
                String dbPath = getDbPath();
                database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
                // The file size is looked up and formatted only when logging is enabled.
                if (AdLogUtils.check()) {
                    long s = FileUtils.getFileSize(dbPath);
                    String fileSizeStr = Formatter.formatFileSize(appContext, s);
                    AdLogUtils.log(LOG_TAG, "fileSizeStr: " + fileSizeStr
                            + " path: " + dbPath);
                }
                dbError = false;
            }
        } catch (Throwable e) {
            AdLogUtils.log(LOG_TAG, "openDB throwable: " + e);
            dbError = true;
        }
    }

    /**
     * Returns true only when the query yields at least one row. An open failure, a set dbError, or
     * an exception all leave count at -1, so the method returns false.
     */
    public boolean hasMd5(String md5) {
        Cursor cursor = null;
        int count = -1;
        try {
            if (AdLogUtils.check()) {
                AdLogUtils.log(LOG_TAG, "queryData isDbError: " + dbError);
            }
            long t1 = System.currentTimeMillis();
            if (database == null) {
                open();
            }
            // dbError is checked after the open attempt, so a failure in the open just above skips
            // the query.
            if (!dbError && database != null) {
                cursor = database.query(TABLE_NAME, new String[]{EMPTY_SUFFIX}, EMPTY_SUFFIX, new String[]{md5}, null, null, null);
                count = cursor.getCount();
                if (AdLogUtils.check()) {
                    AdLogUtils.log(LOG_TAG, "queryData md5: " + md5 + " count: " + count
                            + " duration: " + (System.currentTimeMillis() - t1));
                }
            }
        } catch (Throwable e) {
            AdLogUtils.log(LOG_TAG, "queryData e: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count > 0;
    }

    /**
     * Builds the path once, as <cacheDir>/union/filter_words.db, and caches it in dbPath. It also
     * creates the directory so that the open and the updater's temp download can write there. With
     * a null appContext it returns the empty initial value.
     */
    public String getDbPath() {
        if (TextUtils.isEmpty(dbPath) && appContext != null) {
            final String dirPath = appContext.getCacheDir() + File.separator + DIR_NAME;
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            dbPath = dirPath + File.separator + DB_FILE_NAME;
        }
        return dbPath;
    }
}
