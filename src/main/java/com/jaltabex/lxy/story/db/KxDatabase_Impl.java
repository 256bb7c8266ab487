package com.jaltabex.lxy.story.db;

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

/**
 * Room database for the story-message table (tb_story_message), written by hand in the shape
 * Room's annotation processor gives, since the processor does not run in this build.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class KxDatabase_Impl extends KxDatabase {
  public volatile StoryMessageDao _storyMessageDao;

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      db.execSQL("DELETE FROM `tb_story_message`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!db.inTransaction()) {
        db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // The name must match the table exactly, or the Flow queries never re-run after a write.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "tb_story_message");
  }

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Schema version 1, as @Database says. The hash is the MD5 of the table's create statement; it
    // must equal the one written into room_master_table, or opening an existing file fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Columns follow StoryMessage's constructor; the Kotlin non-null fields are NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tb_story_message` (`msgId` TEXT NOT NULL, `msgType` INTEGER NOT NULL, `content` TEXT NOT NULL, `hasRead` INTEGER NOT NULL, `timeStr` TEXT, `contentUid` TEXT, `userAvatarUrl` TEXT, `userNickName` TEXT, `storyId` TEXT, `storyUid` TEXT, `storyPicUrl` TEXT, `extraStr` TEXT, `createTimestamp` INTEGER NOT NULL, `updateTimestamp` INTEGER NOT NULL, PRIMARY KEY(`msgId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f7e12bf9245d1208db9cb73d9bbff4f6')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `tb_story_message`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each column must match the CREATE statement above in type, NOT NULL and key position.
        final HashMap<String, TableInfo.Column> _columnsTbStoryMessage = new HashMap<String, TableInfo.Column>(14);
        _columnsTbStoryMessage.put("msgId", new TableInfo.Column("msgId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbStoryMessage.put("msgType", new TableInfo.Column("msgType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbStoryMessage.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbStoryMessage.put("hasRead", new TableInfo.Column("hasRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbStoryMessage.put("timeStr", new TableInfo.Column("timeStr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbStoryMessage.put("contentUid", new TableInfo.Column("contentUid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbStoryMessage.put("userAvatarUrl", new TableInfo.Column("userAvatarUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbStoryMessage.put("userNickName", new TableInfo.Column("userNickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbStoryMessage.put("storyId", new TableInfo.Column("storyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbStoryMessage.put("storyUid", new TableInfo.Column("storyUid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbStoryMessage.put("storyPicUrl", new TableInfo.Column("storyPicUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbStoryMessage.put("extraStr", new TableInfo.Column("extraStr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbStoryMessage.put("createTimestamp", new TableInfo.Column("createTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbStoryMessage.put("updateTimestamp", new TableInfo.Column("updateTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbStoryMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbStoryMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbStoryMessage = new TableInfo("tb_story_message", _columnsTbStoryMessage, _foreignKeysTbStoryMessage, _indicesTbStoryMessage);
        final TableInfo _existingTbStoryMessage = TableInfo.read(db, "tb_story_message");
        if (!_infoTbStoryMessage.equals(_existingTbStoryMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_story_message(com.jaltabex.lxy.story.db.StoryMessage).\n"
                  + " Expected:\n" + _infoTbStoryMessage + "\n"
                  + " Found:\n" + _existingTbStoryMessage);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f7e12bf9245d1208db9cb73d9bbff4f6", "f7e12bf9245d1208db9cb73d9bbff4f6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(StoryMessageDao.class, StoryMessageDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public StoryMessageDao storyMsgDao() {
    if (_storyMessageDao != null) {
      return _storyMessageDao;
    } else {
      synchronized(this) {
        if(_storyMessageDao == null) {
          _storyMessageDao = new StoryMessageDao_Impl(this);
        }
        return _storyMessageDao;
      }
    }
  }
}
