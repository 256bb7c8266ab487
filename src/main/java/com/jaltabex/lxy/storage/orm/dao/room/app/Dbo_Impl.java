/*
 * Room database implementation for a single table, g_logined_user, which holds a text uid as
 * primary key and a text info column. createOpenHelper builds a RoomOpenHelper delegate that
 * creates, drops and validates that schema and forwards create, open and destructive-migration
 * events to any registered callbacks. An identity hash stored in room_master_table lets Room
 * detect when the schema on disk differs. The DAO is created lazily, once, behind double-checked
 * locking. The invalidation tracker watches this one table.
 */
package com.jaltabex.lxy.storage.orm.dao.room.app;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.GLoginedUserDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class Dbo_Impl extends Dbo {
    // Volatile so that the double-checked locking in gLoginedUserDao hands other threads a fully
    // constructed DAO.
    public volatile GLoginedUserDao userDao;

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, because the deletes and VACUUM below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Removes every row but keeps the table and its schema.
            _db.execSQL("DELETE FROM `g_logined_user`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction ends. It checkpoints the WAL into the main file, then
            // VACUUMs to reclaim space; SQLite refuses VACUUM inside a transaction, hence the
            // inTransaction check.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // No shadow tables or views; only g_logined_user is observed for change notifications.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "g_logined_user");
    }

    @Override
    @NonNull
    public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
        // The integer given to the Delegate is the schema version Room compares with the version
        // stored in the file to decide whether to migrate.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(223410448) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
                // Both columns default to the empty string, and uid as primary key allows one row
                // per uid.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `g_logined_user` (`uid` TEXT NOT NULL DEFAULT '', `info` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`uid`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 stores the identity hash that Room checks against the compiled schema
                // on each open.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2450a250fc3d86ce0e0a072e21ab08b0')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
                // Used by destructive migration: the table is dropped and callbacks are told
                // before the schema is recreated.
                _db.execSQL("DROP TABLE IF EXISTS `g_logined_user`");
                if (Dbo_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = Dbo_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        Dbo_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase _db) {
                if (Dbo_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = Dbo_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        Dbo_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
                // The database is stored before the tracker is initialized, so both the tracker
                // and the callbacks see an opened handle.
                Dbo_Impl.this.mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (Dbo_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = Dbo_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        Dbo_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase _db) {
                // Clears full-text-search sync triggers before migrations run; with no FTS tables
                // here, there is nothing for it to find.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase _db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(
                    @NonNull final SupportSQLiteDatabase _db) {
                // The fourth argument is the primary-key position: 1 marks uid as the first key
                // column, and 0 marks info as not part of the key.
                final HashMap<String, TableInfo.Column> _columnsGLoginedUser = new HashMap<String, TableInfo.Column>(2);
                _columnsGLoginedUser.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsGLoginedUser.put("info", new TableInfo.Column("info", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGLoginedUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGLoginedUser = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGLoginedUser = new TableInfo("g_logined_user", _columnsGLoginedUser, _foreignKeysGLoginedUser, _indicesGLoginedUser);
                final TableInfo _existingGLoginedUser = TableInfo.read(_db, "g_logined_user");
                // Any difference in columns, types, defaults, keys or indices yields a failed
                // result whose message shows both the expected and the found layout.
                if (!_infoGLoginedUser.equals(_existingGLoginedUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "g_logined_user(com.jaltabex.lxy.storage.orm.entitas.room.app.GLoginedUser).\n"
                            + " Expected:\n" + _infoGLoginedUser + "\n"
                            + " Found:\n" + _existingGLoginedUser);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "2450a250fc3d86ce0e0a072e21ab08b0", "a03eed1decb64b112cd804f633f3a934");
        // The helper takes its name from the Room configuration and uses the callback above, so
        // opening the database drives the delegate.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public GLoginedUserDao gLoginedUserDao() {
        // Fast path that takes no lock once the DAO exists.
        if (userDao != null) {
            return userDao;
        } else {
            synchronized(this) {
                // Re-checked under the lock, so two racing threads cannot both construct a DAO.
                if(userDao == null) {
                    userDao = new GLoginedUserDaoImpl(this);
                }
                return userDao;
            }
        }
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations are declared; the list is always empty.
        return new ArrayList<Migration>();
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Declares the type converters the DAO needs, so Room can verify they were supplied when
        // the database is built.
        _typeConvertersMap.put(GLoginedUserDao.class, GLoginedUserDaoImpl.converters());
        return _typeConvertersMap;
    }
}
