/*
 * Backs the agent database with four SQLite tables (AGENT_MESSAGE, AGENT_INFO, AGENT_NOTICE,
 * AGENT_THREAD) and hands out one lazily built DAO for each. When the database is built, Room
 * calls createOpenHelper. The RoomOpenHelper callback returned there creates the tables in a new
 * file, checks the stored identity hash on each open, and compares every table's live layout with
 * the expected columns after a create or migration. createInvalidationTracker registers the same
 * four tables, so observers hear about writes. Each DAO receives this instance and so shares its
 * open helper, transactions and invalidation tracker.
 */
package com.jaltabex.lxy.ai.agents.db;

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

import unnamed.AgentNoticeDaoImpl;
import unnamed.RoomAgentThreadDao;

/**
 * Concrete database that Room instantiates for AgentDatabase. Each DAO field stays null until its
 * getter first runs, and from then on it holds the one DAO that every caller receives.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AgentDatabase_Impl extends AgentDatabase {
  // This and the three DAO fields below are volatile so that a DAO assigned inside a getter's
  // synchronized block is seen fully built by threads that read the field without taking the lock.
  public volatile AgentMessageDao messageDao;

  public volatile AgentInfoDao infoDao;

  public volatile AgentNoticeDao noticeDao;

  public volatile AgentThreadDao threadDao;

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, since four deletes
    // plus a VACUUM can block for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction. If any DELETE throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back, leaving every table as it was. Going through super
      // instead of db lets Room's invalidation tracker see the transaction, so observers are told
      // after it ends.
      super.beginTransaction();
      // The validation below declares no foreign keys for any table, so the order of these deletes
      // does not matter.
      db.execSQL("DELETE FROM `AGENT_MESSAGE`");
      db.execSQL("DELETE FROM `AGENT_INFO`");
      db.execSQL("DELETE FROM `AGENT_NOTICE`");
      db.execSQL("DELETE FROM `AGENT_THREAD`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failed delete. In WAL mode a FULL checkpoint copies the log back into
      // the main file before the VACUUM. The cursor is closed at once because only the side effect
      // is wanted.
      db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller had an outer transaction open,
      // endTransaction leaves it active and compaction is skipped: the rows are gone but the file
      // is not shrunk.
      if (!db.inTransaction()) {
        db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views exist, so both maps are empty. The four names passed next
    // are the tables whose writes invalidate observers, and they must match the names in the
    // CREATE statements exactly.
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "AGENT_MESSAGE","AGENT_INFO","AGENT_NOTICE","AGENT_THREAD");
  }

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(3) fixes the schema version at 3. Opening a file at a lower version runs the
    // migrations registered on the builder, or dropAllTables then createAllTables when destructive
    // fallback is allowed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs only for a new file, and IF NOT EXISTS makes a rerun harmless. An insert that omits
        // CREATE_TIME gets CURRENT_TIMESTAMP. Because id is AUTOINCREMENT, ids of deleted rows are
        // not handed out again.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AGENT_MESSAGE` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `MID` TEXT NOT NULL, `AGENT_ID` TEXT NOT NULL, `CONVERSATION_ID` TEXT NOT NULL, `ASK_ID` TEXT NOT NULL, `CREATE_TIME` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `SUB_TYPE` INTEGER NOT NULL, `TEXT` TEXT NOT NULL, `STATUS` INTEGER NOT NULL, `IS_SEND` INTEGER NOT NULL, `IS_DELETE` INTEGER NOT NULL, `SHARE_ENABLE` INTEGER NOT NULL, `PLAY_PROGRESS` INTEGER NOT NULL, `EXTENSION` TEXT, `DATA1` TEXT, `DATA2` TEXT, `DATA3` TEXT, `DATA4` TEXT, `DATA5` TEXT, `DATA6` TEXT, `DATA7` TEXT, `DATA8` TEXT, `DATA9` TEXT, `DATA10` TEXT)");
        // AGENT_INFO and AGENT_THREAD are keyed on the text AGENT_ID, so a second row with the
        // same agent id conflicts instead of adding a row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AGENT_INFO` (`AGENT_ID` TEXT NOT NULL, `AGENT_NAME` TEXT, `ICON_URL` TEXT, `INTRO` TEXT, `GUIDE_URL` TEXT, `PROMPT` TEXT, `TAG_LIST` TEXT, `MODEL_LIST` TEXT, `PHOTO_WALL_LIST` TEXT, `USER_COUNT` INTEGER NOT NULL, `CREATE_UID` TEXT, `CREATE_NICKNAME` TEXT, `EXTENSION` TEXT, `FOLLOW_STATUS` INTEGER, `CONVERSATION_ID` TEXT NOT NULL, `UPDATE_TIME` INTEGER NOT NULL, `DATA1` TEXT, `DATA2` TEXT, `DATA3` TEXT, `DATA4` TEXT, `DATA5` TEXT, `DATA6` TEXT, `DATA7` TEXT, `DATA8` TEXT, `DATA9` TEXT, `DATA10` TEXT, PRIMARY KEY(`AGENT_ID`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `AGENT_NOTICE` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TYPE` INTEGER NOT NULL, `UID` TEXT NOT NULL, `NICKNAME` TEXT NOT NULL, `HEAD_URL` TEXT NOT NULL, `CONTENT_ID` TEXT NOT NULL, `TIMESTAMP` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `EXTENSION` TEXT, `DATA1` TEXT, `DATA2` TEXT, `DATA3` TEXT, `DATA4` TEXT, `DATA5` TEXT, `DATA6` TEXT, `DATA7` TEXT, `DATA8` TEXT, `DATA9` TEXT, `DATA10` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `AGENT_THREAD` (`AGENT_ID` TEXT NOT NULL, `AGENT_NAME` TEXT, `ICON_URL` TEXT, `LATEST_MESSAGE` TEXT, `UNREAD_COUNT` INTEGER NOT NULL, `UPDATE_TIME` INTEGER NOT NULL, `STATE` INTEGER NOT NULL, `DATA1` TEXT, `DATA2` TEXT, `DATA3` TEXT, `DATA4` TEXT, `DATA5` TEXT, `DATA6` TEXT, `DATA7` TEXT, `DATA8` TEXT, `DATA9` TEXT, `DATA10` TEXT, PRIMARY KEY(`AGENT_ID`))");
        // room_master_table holds a single row with id 42. The hash literal written here and the
        // first string passed after the delegate must stay identical, or a file created by this
        // code fails the identity check on its next open.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '71f9984f83f93bcf63316fb00ee77840')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // All rows are lost here. Builder callbacks then get onDestructiveMigration with the
        // emptied file before Room recreates the tables.
        db.execSQL("DROP TABLE IF EXISTS `AGENT_MESSAGE`");
        db.execSQL("DROP TABLE IF EXISTS `AGENT_INFO`");
        db.execSQL("DROP TABLE IF EXISTS `AGENT_NOTICE`");
        db.execSQL("DROP TABLE IF EXISTS `AGENT_THREAD`");
        // mCallbacks is copied to a local so the null check and the loop see the same list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Room runs this after createAllTables and schema validation on a new file, so builder
        // callbacks see empty, checked tables.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase must be set and the tracker initialized before user onOpen callbacks run.
        // Otherwise queries issued by those callbacks would not have a ready database, and their
        // writes would go untracked.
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
        // Removes any triggers Room installs to keep FTS tables in sync, so migrations can alter
        // tables freely. With no FTS tables in this schema it normally finds none.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Checks the tables in turn and returns at the first mismatch, so a report names only one
        // table even when several differ. Each column is given as name, declared type, not-null,
        // primary-key position (1 for the single-column key, 0 for the rest) and default. The
        // capacity of 24 equals the column count, 14 named columns plus DATA1 to DATA10, so the
        // map never resizes.
        final HashMap<String, TableInfo.Column> _columnsAGENTMESSAGE = new HashMap<String, TableInfo.Column>(24);
        _columnsAGENTMESSAGE.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTMESSAGE.put("MID", new TableInfo.Column("MID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTMESSAGE.put("AGENT_ID", new TableInfo.Column("AGENT_ID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTMESSAGE.put("CONVERSATION_ID", new TableInfo.Column("CONVERSATION_ID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTMESSAGE.put("ASK_ID", new TableInfo.Column("ASK_ID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default string must match what SQLite reports for the column, so it changes together
        // with CURRENT_TIMESTAMP in the CREATE statement.
        _columnsAGENTMESSAGE.put("CREATE_TIME", new TableInfo.Column("CREATE_TIME", "INTEGER", true, 0, "CURRENT_TIMESTAMP", TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTMESSAGE.put("SUB_TYPE", new TableInfo.Column("SUB_TYPE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTMESSAGE.put("TEXT", new TableInfo.Column("TEXT", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTMESSAGE.put("STATUS", new TableInfo.Column("STATUS", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTMESSAGE.put("IS_SEND", new TableInfo.Column("IS_SEND", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTMESSAGE.put("IS_DELETE", new TableInfo.Column("IS_DELETE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTMESSAGE.put("SHARE_ENABLE", new TableInfo.Column("SHARE_ENABLE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTMESSAGE.put("PLAY_PROGRESS", new TableInfo.Column("PLAY_PROGRESS", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTMESSAGE.put("EXTENSION", new TableInfo.Column("EXTENSION", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTMESSAGE.put("DATA1", new TableInfo.Column("DATA1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTMESSAGE.put("DATA2", new TableInfo.Column("DATA2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTMESSAGE.put("DATA3", new TableInfo.Column("DATA3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTMESSAGE.put("DATA4", new TableInfo.Column("DATA4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTMESSAGE.put("DATA5", new TableInfo.Column("DATA5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTMESSAGE.put("DATA6", new TableInfo.Column("DATA6", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTMESSAGE.put("DATA7", new TableInfo.Column("DATA7", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTMESSAGE.put("DATA8", new TableInfo.Column("DATA8", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTMESSAGE.put("DATA9", new TableInfo.Column("DATA9", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTMESSAGE.put("DATA10", new TableInfo.Column("DATA10", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys and no indices are declared for this table or for the other three, so
        // each of these sets is empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAGENTMESSAGE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAGENTMESSAGE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAGENTMESSAGE = new TableInfo("AGENT_MESSAGE", _columnsAGENTMESSAGE, _foreignKeysAGENTMESSAGE, _indicesAGENTMESSAGE);
        // Reads the live layout from the open file. Example: a migration that builds AGENT_MESSAGE
        // without DATA10 yields 23 columns against the 24 expected, so equals fails and the result
        // below is invalid.
        final TableInfo _existingAGENTMESSAGE = TableInfo.read(db, "AGENT_MESSAGE");
        if (!_infoAGENTMESSAGE.equals(_existingAGENTMESSAGE)) {
          // Names the table and its entity class and prints both layouts, giving whoever reads the
          // failure the exact column that differs.
          return new RoomOpenHelper.ValidationResult(false, "AGENT_MESSAGE(com.jaltabex.lxy.ai.agents.db.LocalAgentMessage).\n"
                  + " Expected:\n" + _infoAGENTMESSAGE + "\n"
                  + " Found:\n" + _existingAGENTMESSAGE);
        }
        // Capacity 26 equals 16 named columns plus DATA1 to DATA10.
        final HashMap<String, TableInfo.Column> _columnsAGENTINFO = new HashMap<String, TableInfo.Column>(26);
        _columnsAGENTINFO.put("AGENT_ID", new TableInfo.Column("AGENT_ID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTINFO.put("AGENT_NAME", new TableInfo.Column("AGENT_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTINFO.put("ICON_URL", new TableInfo.Column("ICON_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTINFO.put("INTRO", new TableInfo.Column("INTRO", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTINFO.put("GUIDE_URL", new TableInfo.Column("GUIDE_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTINFO.put("PROMPT", new TableInfo.Column("PROMPT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTINFO.put("TAG_LIST", new TableInfo.Column("TAG_LIST", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTINFO.put("MODEL_LIST", new TableInfo.Column("MODEL_LIST", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTINFO.put("PHOTO_WALL_LIST", new TableInfo.Column("PHOTO_WALL_LIST", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTINFO.put("USER_COUNT", new TableInfo.Column("USER_COUNT", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTINFO.put("CREATE_UID", new TableInfo.Column("CREATE_UID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTINFO.put("CREATE_NICKNAME", new TableInfo.Column("CREATE_NICKNAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTINFO.put("EXTENSION", new TableInfo.Column("EXTENSION", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // FOLLOW_STATUS is the only INTEGER column here that may be null, matching its CREATE
        // definition, which has no NOT NULL.
        _columnsAGENTINFO.put("FOLLOW_STATUS", new TableInfo.Column("FOLLOW_STATUS", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTINFO.put("CONVERSATION_ID", new TableInfo.Column("CONVERSATION_ID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTINFO.put("UPDATE_TIME", new TableInfo.Column("UPDATE_TIME", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTINFO.put("DATA1", new TableInfo.Column("DATA1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTINFO.put("DATA2", new TableInfo.Column("DATA2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTINFO.put("DATA3", new TableInfo.Column("DATA3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTINFO.put("DATA4", new TableInfo.Column("DATA4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTINFO.put("DATA5", new TableInfo.Column("DATA5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTINFO.put("DATA6", new TableInfo.Column("DATA6", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTINFO.put("DATA7", new TableInfo.Column("DATA7", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTINFO.put("DATA8", new TableInfo.Column("DATA8", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTINFO.put("DATA9", new TableInfo.Column("DATA9", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTINFO.put("DATA10", new TableInfo.Column("DATA10", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAGENTINFO = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAGENTINFO = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAGENTINFO = new TableInfo("AGENT_INFO", _columnsAGENTINFO, _foreignKeysAGENTINFO, _indicesAGENTINFO);
        final TableInfo _existingAGENTINFO = TableInfo.read(db, "AGENT_INFO");
        if (!_infoAGENTINFO.equals(_existingAGENTINFO)) {
          return new RoomOpenHelper.ValidationResult(false, "AGENT_INFO(com.jaltabex.lxy.ai.agents.db.LocalAgentInfo).\n"
                  + " Expected:\n" + _infoAGENTINFO + "\n"
                  + " Found:\n" + _existingAGENTINFO);
        }
        // Capacity 18 equals 8 named columns plus DATA1 to DATA10.
        final HashMap<String, TableInfo.Column> _columnsAGENTNOTICE = new HashMap<String, TableInfo.Column>(18);
        _columnsAGENTNOTICE.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTNOTICE.put("TYPE", new TableInfo.Column("TYPE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTNOTICE.put("UID", new TableInfo.Column("UID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTNOTICE.put("NICKNAME", new TableInfo.Column("NICKNAME", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTNOTICE.put("HEAD_URL", new TableInfo.Column("HEAD_URL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTNOTICE.put("CONTENT_ID", new TableInfo.Column("CONTENT_ID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Must match the CURRENT_TIMESTAMP default in the AGENT_NOTICE CREATE statement, just as
        // CREATE_TIME does for messages.
        _columnsAGENTNOTICE.put("TIMESTAMP", new TableInfo.Column("TIMESTAMP", "INTEGER", true, 0, "CURRENT_TIMESTAMP", TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTNOTICE.put("EXTENSION", new TableInfo.Column("EXTENSION", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTNOTICE.put("DATA1", new TableInfo.Column("DATA1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTNOTICE.put("DATA2", new TableInfo.Column("DATA2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTNOTICE.put("DATA3", new TableInfo.Column("DATA3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTNOTICE.put("DATA4", new TableInfo.Column("DATA4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTNOTICE.put("DATA5", new TableInfo.Column("DATA5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTNOTICE.put("DATA6", new TableInfo.Column("DATA6", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTNOTICE.put("DATA7", new TableInfo.Column("DATA7", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTNOTICE.put("DATA8", new TableInfo.Column("DATA8", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTNOTICE.put("DATA9", new TableInfo.Column("DATA9", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTNOTICE.put("DATA10", new TableInfo.Column("DATA10", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAGENTNOTICE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAGENTNOTICE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAGENTNOTICE = new TableInfo("AGENT_NOTICE", _columnsAGENTNOTICE, _foreignKeysAGENTNOTICE, _indicesAGENTNOTICE);
        final TableInfo _existingAGENTNOTICE = TableInfo.read(db, "AGENT_NOTICE");
        if (!_infoAGENTNOTICE.equals(_existingAGENTNOTICE)) {
          return new RoomOpenHelper.ValidationResult(false, "AGENT_NOTICE(com.jaltabex.lxy.ai.agents.db.LocalAgentNotice).\n"
                  + " Expected:\n" + _infoAGENTNOTICE + "\n"
                  + " Found:\n" + _existingAGENTNOTICE);
        }
        // Capacity 17 equals 7 named columns plus DATA1 to DATA10.
        final HashMap<String, TableInfo.Column> _columnsAGENTTHREAD = new HashMap<String, TableInfo.Column>(17);
        _columnsAGENTTHREAD.put("AGENT_ID", new TableInfo.Column("AGENT_ID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTTHREAD.put("AGENT_NAME", new TableInfo.Column("AGENT_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTTHREAD.put("ICON_URL", new TableInfo.Column("ICON_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTTHREAD.put("LATEST_MESSAGE", new TableInfo.Column("LATEST_MESSAGE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTTHREAD.put("UNREAD_COUNT", new TableInfo.Column("UNREAD_COUNT", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTTHREAD.put("UPDATE_TIME", new TableInfo.Column("UPDATE_TIME", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTTHREAD.put("STATE", new TableInfo.Column("STATE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTTHREAD.put("DATA1", new TableInfo.Column("DATA1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTTHREAD.put("DATA2", new TableInfo.Column("DATA2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTTHREAD.put("DATA3", new TableInfo.Column("DATA3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTTHREAD.put("DATA4", new TableInfo.Column("DATA4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTTHREAD.put("DATA5", new TableInfo.Column("DATA5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTTHREAD.put("DATA6", new TableInfo.Column("DATA6", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTTHREAD.put("DATA7", new TableInfo.Column("DATA7", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTTHREAD.put("DATA8", new TableInfo.Column("DATA8", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTTHREAD.put("DATA9", new TableInfo.Column("DATA9", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGENTTHREAD.put("DATA10", new TableInfo.Column("DATA10", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAGENTTHREAD = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAGENTTHREAD = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAGENTTHREAD = new TableInfo("AGENT_THREAD", _columnsAGENTTHREAD, _foreignKeysAGENTTHREAD, _indicesAGENTTHREAD);
        final TableInfo _existingAGENTTHREAD = TableInfo.read(db, "AGENT_THREAD");
        if (!_infoAGENTTHREAD.equals(_existingAGENTTHREAD)) {
          return new RoomOpenHelper.ValidationResult(false, "AGENT_THREAD(com.jaltabex.lxy.ai.agents.db.LocalAgentThread).\n"
                  + " Expected:\n" + _infoAGENTTHREAD + "\n"
                  + " Found:\n" + _existingAGENTTHREAD);
        }
        // Reached only when all four tables match their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "71f9984f83f93bcf63316fb00ee77840", "42b54a73a7f6927f21292d9e83eaa66a");
    // A null config.name gives an in-memory database. Building the helper does not open the file;
    // that happens when a connection is first requested.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the builder configuration, so a different SQLite driver can be
    // plugged in without changing this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so upgrades rely on migrations added to the builder or on
    // destructive fallback.
    return new ArrayList<Migration>();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no auto-migration needs a spec, so the builder has none to supply.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation requires. Room checks
    // this map against the converter instances given to the builder and fails at initialization if
    // a required one is missing.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AgentMessageDao.class, AgentMessageDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AgentInfoDao.class, AgentInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AgentNoticeDao.class, AgentNoticeDaoImpl.getRequiredConverters());
    // Thread converters are looked up on RoomAgentThreadDao, the same class threadDao builds.
    _typeConvertersMap.put(AgentThreadDao.class, RoomAgentThreadDao.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public AgentInfoDao infoDao() {
    // Double-checked locking: after the first call, this unsynchronized read serves every caller.
    // The second check inside the lock stops two threads that both saw null from building two
    // DAOs.
    if (infoDao != null) {
      return infoDao;
    } else {
      synchronized(this) {
        if(infoDao == null) {
          // The DAO is given this database, so its queries use the same open helper, transactions
          // and invalidation tracker as the rest of this class.
          infoDao = new AgentInfoDaoImpl(this);
        }
        return infoDao;
      }
    }
  }

  @Override
  public AgentMessageDao msgDao() {
    // Same lazy scheme, but the field is named messageDao while the getter is msgDao.
    if (messageDao != null) {
      return messageDao;
    } else {
      synchronized(this) {
        if(messageDao == null) {
          messageDao = new AgentMessageDaoImpl(this);
        }
        return messageDao;
      }
    }
  }

  @Override
  public AgentNoticeDao noticeDao() {
    if (noticeDao != null) {
      return noticeDao;
    } else {
      synchronized(this) {
        if(noticeDao == null) {
          // Builds AgentNoticeDaoImpl from the imported package rather than this one, and its
          // converter list is read from that same class.
          noticeDao = new AgentNoticeDaoImpl(this);
        }
        return noticeDao;
      }
    }
  }

  @Override
  public AgentThreadDao threadDao() {
    if (threadDao != null) {
      return threadDao;
    } else {
      synchronized(this) {
        if(threadDao == null) {
          // RoomAgentThreadDao is the implementation returned for AgentThreadDao, so changes to
          // thread queries belong in that class.
          threadDao = new RoomAgentThreadDao(this);
        }
        return threadDao;
      }
    }
  }
}
