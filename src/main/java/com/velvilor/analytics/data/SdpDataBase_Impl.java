/*
 * Defines the schema and lifecycle of the Room database holding four event tables, events_1 to
 * events_4, at schema version 1. createOpenHelper supplies a delegate that creates, drops and
 * checks the tables and forwards create and open events to registered callbacks.
 * createInvalidationTracker names the tables whose changes Room watches. eventDao lazily builds
 * one SdpDao_Impl that all callers share, and clearAllTables empties every event table in one
 * transaction and then compacts the file.
 */
package com.velvilor.analytics.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public class SdpDataBase_Impl extends SdpDataBase {
    /**
     * Created on the first eventDao call; volatile so a thread reading it outside the lock sees a
     * fully built instance.
     */
    private volatile SdpDao sdpDao;

    @Override
    public void clearAllTables() {
        // Rejects calls made on the main thread, since the deletes, checkpoint and VACUUM below
        // touch the disk.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All four deletes share one transaction, so a failure partway leaves every table
            // unchanged.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `events_1`");
            _db.execSQL("DELETE FROM `events_2`");
            _db.execSQL("DELETE FROM `events_3`");
            _db.execSQL("DELETE FROM `events_4`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint moves write-ahead log content into the main file; the cursor is
            // closed at once because only its side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Changes to these four tables are reported to observers; room_master_table is not listed.
        return new InvalidationTracker(this, "events_1","events_2","events_3","events_4");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate reports schema version 1, and the two strings passed after it are the
        // identity hashes Room checks against the file.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // AUTOINCREMENT keeps ids rising and never reuses a deleted id, so rows inserted
                // after a delete by id range cannot land inside the range already cleared.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `events_1` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventMessage` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `events_2` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventMessage` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `events_3` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventMessage` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `events_4` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventMessage` TEXT)");
                // Holds the schema identity that Room reads back each time the file is opened.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The stored value is the same string passed as the first hash to RoomOpenHelper
                // at the end of this delegate.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"78ee464d2164930f25e6932dc912c4ab\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the event tables are dropped; room_master_table stays.
                _db.execSQL("DROP TABLE IF EXISTS `events_1`");
                _db.execSQL("DROP TABLE IF EXISTS `events_2`");
                _db.execSQL("DROP TABLE IF EXISTS `events_3`");
                _db.execSQL("DROP TABLE IF EXISTS `events_4`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Callbacks registered on the database receive the creation event in registration
                // order.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Keeps the open connection in the base class before the tracker is set up and the
                // callbacks run.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsEvents1 = new HashMap<String, TableInfo.Column>(2);
                // The expected id column is INTEGER, NOT NULL and primary-key position 1.
                _columnsEvents1.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                // eventMessage is expected as nullable TEXT outside the key.
                _columnsEvents1.put("eventMessage", new TableInfo.Column("eventMessage", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEvents1 = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEvents1 = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEvents1 = new TableInfo("events_1", _columnsEvents1, _foreignKeysEvents1, _indicesEvents1);
                // Reads the table's actual columns, foreign keys and indices from the file.
                final TableInfo _existingEvents1 = TableInfo.read(_db, "events_1");
                // Any difference, such as a missing column or a changed type, throws with both
                // layouts in the message.
                if (! _infoEvents1.equals(_existingEvents1)) {
                    throw new IllegalStateException("Migration didn't properly handle events_1(com.velvilor.analytics.data.EventDataOne).\n"
                            + " Expected:\n" + _infoEvents1 + "\n"
                            + " Found:\n" + _existingEvents1);
                }

                // The same check repeats for events_2, then events_3 and events_4.
                final HashMap<String, TableInfo.Column> _columnsEvents2 = new HashMap<String, TableInfo.Column>(2);
                _columnsEvents2.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsEvents2.put("eventMessage", new TableInfo.Column("eventMessage", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEvents2 = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEvents2 = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEvents2 = new TableInfo("events_2", _columnsEvents2, _foreignKeysEvents2, _indicesEvents2);
                final TableInfo _existingEvents2 = TableInfo.read(_db, "events_2");
                if (! _infoEvents2.equals(_existingEvents2)) {
                    throw new IllegalStateException("Migration didn't properly handle events_2(com.velvilor.analytics.data.EventDataTwo).\n"
                            + " Expected:\n" + _infoEvents2 + "\n"
                            + " Found:\n" + _existingEvents2);
                }

                final HashMap<String, TableInfo.Column> _columnsEvents3 = new HashMap<String, TableInfo.Column>(2);
                _columnsEvents3.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsEvents3.put("eventMessage", new TableInfo.Column("eventMessage", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEvents3 = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEvents3 = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEvents3 = new TableInfo("events_3", _columnsEvents3, _foreignKeysEvents3, _indicesEvents3);
                final TableInfo _existingEvents3 = TableInfo.read(_db, "events_3");
                if (! _infoEvents3.equals(_existingEvents3)) {
                    throw new IllegalStateException("Migration didn't properly handle events_3(com.velvilor.analytics.data.EventDataThree).\n"
                            + " Expected:\n" + _infoEvents3 + "\n"
                            + " Found:\n" + _existingEvents3);
                }

                final HashMap<String, TableInfo.Column> _columnsEvents4 = new HashMap<String, TableInfo.Column>(2);
                _columnsEvents4.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsEvents4.put("eventMessage", new TableInfo.Column("eventMessage", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEvents4 = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEvents4 = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEvents4 = new TableInfo("events_4", _columnsEvents4, _foreignKeysEvents4, _indicesEvents4);
                final TableInfo _existingEvents4 = TableInfo.read(_db, "events_4");
                if (! _infoEvents4.equals(_existingEvents4)) {
                    throw new IllegalStateException("Migration didn't properly handle events_4(com.velvilor.analytics.data.EventDataFour).\n"
                            + " Expected:\n" + _infoEvents4 + "\n"
                            + " Found:\n" + _existingEvents4);
                }
            }
        }, "78ee464d2164930f25e6932dc912c4ab", "e1feb9258f50b9b29fefc66b8b564c81");
        // The file name and open callback come from the configuration, and the configured factory
        // builds the helper that opens the file.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public SdpDao eventDao() {
        // Fast path with no locking once the DAO exists.
        if (sdpDao != null) {
            return sdpDao;
        } else {
            synchronized(this) {
                // Checked again inside the lock so that two threads which both saw null still
                // create only one DAO.
                if(sdpDao == null) {
                    sdpDao = new SdpDao_Impl(this);
                }
                return sdpDao;
            }
        }
    }
}
