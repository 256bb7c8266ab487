/*
 * Keeps agent records in the AGENT_INFO SQLite table through Room and implements every
 * AgentInfoDao operation. The constructor prepares an insert-or-replace adapter, a delete-by-key
 * adapter and three shared update or delete statements, and the suspend write methods run these
 * inside explicit transactions on Room's transaction dispatcher. Reads rebuild LocalAgentInfo
 * objects column by column from a cursor, either once (getAgent and the blocking isExist) or as
 * Flows that Room queries again whenever AGENT_INFO changes. updateFollowList, newConversation and
 * reduceFreeCount hand off to the interface's default bodies, and of those only updateFollowList
 * wraps the call in a transaction. The insert SQL's column list, its 26 bind positions and the
 * LocalAgentInfo constructor argument order in the three readers must stay aligned.
 */
package com.jaltabex.lxy.ai.agents.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Each instance is tied to one RoomDatabase and builds its adapters and statements once in the
 * constructor; every later call reuses those objects instead of recompiling SQL.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AgentInfoDaoImpl implements AgentInfoDao {
  // The database every method goes through; its transactions, executors and invalidation tracker
  // serve all the queries and Flows below.
  public final RoomDatabase __db;

  // Upsert adapter shared by both insert overloads; its bind method fills all 26 placeholders from
  // one entity for each row written.
  public final EntityInsertionAdapter<LocalAgentInfo> __insertionAdapterOfLocalAgentInfo;

  // Deletes by AGENT_ID, the only value it binds from the entity; the other fields of the passed
  // object are not looked at.
  public final EntityDeletionOrUpdateAdapter<LocalAgentInfo> __deletionAdapterOfLocalAgentInfo;

  // Reusable statement for updateConversationId; it is acquired per call and must be released
  // afterwards so later calls can reuse it.
  public final SharedSQLiteStatement __preparedStmtOfUpdateConversationId;

  // Reusable statement for delete(String); it matches rows by AGENT_ID just as the entity deletion
  // adapter does, but takes the bare id.
  public final SharedSQLiteStatement __preparedStmtOfDelete;

  // Reusable statement for removeFollowTag; it has no placeholders, so nothing is bound before it
  // runs.
  public final SharedSQLiteStatement __preparedStmtOfRemoveFollowTag;

  // Only builds objects and runs no SQL; each adapter or shared statement compiles its SQL when
  // first acquired, so building a DAO costs little even before the database is opened.
  public AgentInfoDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalAgentInfo = new EntityInsertionAdapter<LocalAgentInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE makes a row whose unique key already exists get deleted and written again in
        // full, so inserting an agent a second time overwrites every column rather than failing
        // with a constraint error.
        return "INSERT OR REPLACE INTO `AGENT_INFO` (`AGENT_ID`,`AGENT_NAME`,`ICON_URL`,`INTRO`,`GUIDE_URL`,`PROMPT`,`TAG_LIST`,`MODEL_LIST`,`PHOTO_WALL_LIST`,`USER_COUNT`,`CREATE_UID`,`CREATE_NICKNAME`,`EXTENSION`,`FOLLOW_STATUS`,`CONVERSATION_ID`,`UPDATE_TIME`,`DATA1`,`DATA2`,`DATA3`,`DATA4`,`DATA5`,`DATA6`,`DATA7`,`DATA8`,`DATA9`,`DATA10`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LocalAgentInfo entity) {
        // Placeholders are 1-based and follow the column list above; AGENT_ID is bound with no
        // null branch, unlike the optional text columns that follow.
        statement.bindString(1, entity.getAgentId());
        // Each optional text column takes either SQL NULL or its string, so a null field is stored
        // as NULL and never as an empty string.
        if (entity.getAgentName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAgentName());
        }
        if (entity.getIconUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getIconUrl());
        }
        if (entity.getIntro() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getIntro());
        }
        if (entity.getGuideUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getGuideUrl());
        }
        if (entity.getPrompt() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPrompt());
        }
        if (entity.getTagList() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTagList());
        }
        if (entity.getModelList() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getModelList());
        }
        if (entity.getPhotoWallList() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getPhotoWallList());
        }
        // USER_COUNT is a primitive long and always bound as a number, so it can never be NULL
        // from this path.
        statement.bindLong(10, entity.getUserCount());
        if (entity.getCreateUid() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getCreateUid());
        }
        if (entity.getCreateNickname() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getCreateNickname());
        }
        if (entity.getExtension() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getExtension());
        }
        // A Boolean is stored as INTEGER with three states: true becomes 1, false becomes 0 and
        // null stays NULL. The readers below undo this, and removeFollowTag depends on true being
        // stored as exactly 1.
        final Integer _tmp;
        if (entity.getFollowStatus() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getFollowStatus() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmp);
        }
        // CONVERSATION_ID and UPDATE_TIME are bound with no null branch, so the entity has to
        // carry a conversation id string and a numeric update time.
        statement.bindString(15, entity.getConversationId());
        statement.bindLong(16, entity.getUpdateTime());
        // DATA1 to DATA10 fill positions 17 to 26 in order; a new column needs the SQL list, this
        // binding and all three cursor readers changed together.
        if (entity.getData1() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getData1());
        }
        if (entity.getData2() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getData2());
        }
        if (entity.getData3() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getData3());
        }
        if (entity.getData4() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getData4());
        }
        if (entity.getData5() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getData5());
        }
        if (entity.getData6() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getData6());
        }
        if (entity.getData7() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getData7());
        }
        if (entity.getData8() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getData8());
        }
        if (entity.getData9() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getData9());
        }
        if (entity.getData10() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getData10());
        }
      }
    };
    this.__deletionAdapterOfLocalAgentInfo = new EntityDeletionOrUpdateAdapter<LocalAgentInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Backticked names are the same identifiers as the unquoted names used in the other
        // statements; only the key column appears in the WHERE clause.
        return "DELETE FROM `AGENT_INFO` WHERE `AGENT_ID` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LocalAgentInfo entity) {
        // The single placeholder is filled from the entity's agent id, so two objects with the
        // same id delete the same row.
        statement.bindString(1, entity.getAgentId());
      }
    };
    this.__preparedStmtOfUpdateConversationId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 1 is the new conversation id and placeholder 2 the agent id;
        // updateConversationId binds them in that order, and swapping them would look up the wrong
        // row.
        final String _query = "UPDATE AGENT_INFO SET CONVERSATION_ID = ? WHERE AGENT_ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same effect as the entity deletion adapter, but callers only need the id string rather
        // than a whole LocalAgentInfo.
        final String _query = "DELETE FROM AGENT_INFO WHERE AGENT_ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveFollowTag = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Clears every follow flag in one pass; for example rows with status 1, NULL and 0 end up
        // as 0, NULL and 0, because only rows holding exactly 1 match.
        final String _query = "UPDATE AGENT_INFO SET FOLLOW_STATUS = 0 WHERE FOLLOW_STATUS = 1";
        return _query;
      }
    };
  }

  // Writes or replaces one agent. Passing true makes Room run the callable on its transaction
  // dispatcher, or in place when this thread already holds a Room transaction, so the write can
  // join an outer withTransaction.
  @Override
  public Object insert(final LocalAgentInfo agent,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The explicit transaction makes the insert atomic; when it nests inside an outer
        // transaction, a failure here also marks the outer one as failed.
        __db.beginTransaction();
        try {
          __insertionAdapterOfLocalAgentInfo.insert(agent);
          // Marked successful only after the insert returns; if the insert throws, this is skipped
          // and endTransaction rolls the write back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Writes the whole list in one transaction, so either every row is inserted or replaced or none
  // is; an empty list commits without changing anything.
  @Override
  public Object insert(final List<LocalAgentInfo> agent,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter binds and runs the upsert once per element; a later duplicate AGENT_ID in
          // the same list replaces the row written by an earlier one.
          __insertionAdapterOfLocalAgentInfo.insert(agent);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes the row whose AGENT_ID equals the entity's id; if no such row exists the transaction
  // still commits and the table is unchanged.
  @Override
  public Object delete(final LocalAgentInfo agent,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows deleted, which is dropped here, so callers can't
          // tell whether a row existed.
          __deletionAdapterOfLocalAgentInfo.handle(agent);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Runs the interface's default updateFollowList inside one Room transaction, so the statements
  // it issues on this database commit or roll back together.
  @Override
  public Object updateFollowList(final List<LocalAgentInfo> list,
      final Continuation<? super Unit> $completion) {
    // withTransaction is a suspending call, so the default body runs on the transaction
    // dispatcher, and the DAO's own writes run in place inside it because a transaction is already
    // open.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> AgentInfoDaoImpl.this.callDefaultUpdateFollowList(list, __cont), $completion);
  }

  // Runs the interface's default updateFollowList; used inside the transaction above.
  public final Object callDefaultUpdateFollowList(final List<LocalAgentInfo> list,
      final Continuation<? super Unit> $completion) {
    // Passing this DAO as the receiver makes the default body's calls dispatch back to the
    // overrides in this class, which all use the same database.
    return AgentInfoDao.DefaultImpls.updateFollowList(this, list, $completion);
  }

  // Delegates straight to the interface default without its own transaction; any atomicity has to
  // come from the default body or the caller.
  @Override
  public Object newConversation(final String agentId,
      final Continuation<? super String> $completion) {
    return AgentInfoDao.DefaultImpls.newConversation(this, agentId, $completion);
  }

  // Delegates to the interface default with agentId and count unchanged; like newConversation, it
  // is not wrapped in a transaction here.
  @Override
  public Object reduceFreeCount(final String agentId, final int count,
      final Continuation<? super Unit> $completion) {
    return AgentInfoDao.DefaultImpls.reduceFreeCount(this, agentId, count, $completion);
  }

  // Sets one agent's conversation id. Both values are bound with bindString, which has no null
  // branch, so callers pass non-null strings; if no row has that AGENT_ID, nothing is written and
  // nothing is inserted.
  @Override
  public Object updateConversationId(final String agentId, final String conversationId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Acquire hands out the cached compiled statement when it is free, so repeated calls skip
        // compiling the UPDATE again.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConversationId.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, conversationId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, agentId);
        // The outer try/finally returns the statement even when the update or the commit throws,
        // so the next caller isn't left with a statement still marked as in use.
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the number of changed rows, which is ignored; the
            // transaction commits even when zero rows matched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateConversationId.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes by bare id through the shared statement; it has the same result as
  // delete(LocalAgentInfo) for a matching id but needs no entity object.
  @Override
  public Object delete(final String agentId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // The id is bound before the transaction opens; the statement is then run and released in
        // the same order as in updateConversationId.
        _stmt.bindString(_argIndex, agentId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  // Turns every FOLLOW_STATUS of 1 into 0 across the whole table in one transaction; rows that are
  // 0 or NULL are left as they are.
  @Override
  public Object removeFollowTag(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveFollowTag.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfRemoveFollowTag.release(_stmt);
        }
      }
    }, $completion);
  }

  // Emits the full table as a list, first when collected and again each time Room sees AGENT_INFO
  // change; rows come in whatever order SQLite returns, since the query has no ORDER BY.
  @Override
  public Flow<List<LocalAgentInfo>> allAgents() {
    final String _sql = "SELECT * FROM AGENT_INFO";
    // The count 0 says the query has no placeholders; the acquired query object stays alive for
    // the Flow's whole life and is released in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells the invalidation tracker which writes cause a new emission; a query
    // that read another table would need that table listed too. false means the query runs outside
    // a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"AGENT_INFO"}, new Callable<List<LocalAgentInfo>>() {
      @Override
      @NonNull
      public List<LocalAgentInfo> call() throws Exception {
        // Each emission opens a new cursor over the same bound query, with no cursor copy and no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query run, not once per row; a missing
          // column throws IllegalArgumentException before any row is read.
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "AGENT_ID");
          final int _cursorIndexOfAgentName = CursorUtil.getColumnIndexOrThrow(_cursor, "AGENT_NAME");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ICON_URL");
          final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "INTRO");
          final int _cursorIndexOfGuideUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "GUIDE_URL");
          final int _cursorIndexOfPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "PROMPT");
          final int _cursorIndexOfTagList = CursorUtil.getColumnIndexOrThrow(_cursor, "TAG_LIST");
          final int _cursorIndexOfModelList = CursorUtil.getColumnIndexOrThrow(_cursor, "MODEL_LIST");
          final int _cursorIndexOfPhotoWallList = CursorUtil.getColumnIndexOrThrow(_cursor, "PHOTO_WALL_LIST");
          final int _cursorIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_COUNT");
          final int _cursorIndexOfCreateUid = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATE_UID");
          final int _cursorIndexOfCreateNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATE_NICKNAME");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "EXTENSION");
          final int _cursorIndexOfFollowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "FOLLOW_STATUS");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "CONVERSATION_ID");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "UPDATE_TIME");
          final int _cursorIndexOfData1 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA1");
          final int _cursorIndexOfData2 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA2");
          final int _cursorIndexOfData3 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA3");
          final int _cursorIndexOfData4 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA4");
          final int _cursorIndexOfData5 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA5");
          final int _cursorIndexOfData6 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA6");
          final int _cursorIndexOfData7 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA7");
          final int _cursorIndexOfData8 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA8");
          final int _cursorIndexOfData9 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA9");
          final int _cursorIndexOfData10 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA10");
          // Sizing the list from the row count avoids regrowing it; an empty table yields an empty
          // list, never null.
          final List<LocalAgentInfo> _result = new ArrayList<LocalAgentInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalAgentInfo _item;
            final String _tmpAgentId;
            // AGENT_ID is read without an isNull check, in line with it always being bound as a
            // string on insert.
            _tmpAgentId = _cursor.getString(_cursorIndexOfAgentId);
            final String _tmpAgentName;
            if (_cursor.isNull(_cursorIndexOfAgentName)) {
              _tmpAgentName = null;
            } else {
              _tmpAgentName = _cursor.getString(_cursorIndexOfAgentName);
            }
            final String _tmpIconUrl;
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
              _tmpIconUrl = null;
            } else {
              _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            }
            final String _tmpIntro;
            if (_cursor.isNull(_cursorIndexOfIntro)) {
              _tmpIntro = null;
            } else {
              _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
            }
            final String _tmpGuideUrl;
            if (_cursor.isNull(_cursorIndexOfGuideUrl)) {
              _tmpGuideUrl = null;
            } else {
              _tmpGuideUrl = _cursor.getString(_cursorIndexOfGuideUrl);
            }
            final String _tmpPrompt;
            if (_cursor.isNull(_cursorIndexOfPrompt)) {
              _tmpPrompt = null;
            } else {
              _tmpPrompt = _cursor.getString(_cursorIndexOfPrompt);
            }
            final String _tmpTagList;
            if (_cursor.isNull(_cursorIndexOfTagList)) {
              _tmpTagList = null;
            } else {
              _tmpTagList = _cursor.getString(_cursorIndexOfTagList);
            }
            final String _tmpModelList;
            if (_cursor.isNull(_cursorIndexOfModelList)) {
              _tmpModelList = null;
            } else {
              _tmpModelList = _cursor.getString(_cursorIndexOfModelList);
            }
            final String _tmpPhotoWallList;
            if (_cursor.isNull(_cursorIndexOfPhotoWallList)) {
              _tmpPhotoWallList = null;
            } else {
              _tmpPhotoWallList = _cursor.getString(_cursorIndexOfPhotoWallList);
            }
            final long _tmpUserCount;
            // getLong has no null check; on Android a NULL cell read this way comes back as 0, so
            // USER_COUNT is never null here.
            _tmpUserCount = _cursor.getLong(_cursorIndexOfUserCount);
            final String _tmpCreateUid;
            if (_cursor.isNull(_cursorIndexOfCreateUid)) {
              _tmpCreateUid = null;
            } else {
              _tmpCreateUid = _cursor.getString(_cursorIndexOfCreateUid);
            }
            final String _tmpCreateNickname;
            if (_cursor.isNull(_cursorIndexOfCreateNickname)) {
              _tmpCreateNickname = null;
            } else {
              _tmpCreateNickname = _cursor.getString(_cursorIndexOfCreateNickname);
            }
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
            // Reverses the insert mapping: NULL gives null and any non-zero integer gives true, so
            // a stored 2 would read as true and a stored 0 as false.
            final Boolean _tmpFollowStatus;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfFollowStatus)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfFollowStatus);
            }
            if (_tmp == null) {
              _tmpFollowStatus = null;
            } else {
              _tmpFollowStatus = _tmp != 0;
            }
            final String _tmpConversationId;
            // CONVERSATION_ID and UPDATE_TIME are read without null checks, like their bindings on
            // insert.
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final String _tmpData1;
            if (_cursor.isNull(_cursorIndexOfData1)) {
              _tmpData1 = null;
            } else {
              _tmpData1 = _cursor.getString(_cursorIndexOfData1);
            }
            final String _tmpData2;
            if (_cursor.isNull(_cursorIndexOfData2)) {
              _tmpData2 = null;
            } else {
              _tmpData2 = _cursor.getString(_cursorIndexOfData2);
            }
            final String _tmpData3;
            if (_cursor.isNull(_cursorIndexOfData3)) {
              _tmpData3 = null;
            } else {
              _tmpData3 = _cursor.getString(_cursorIndexOfData3);
            }
            final String _tmpData4;
            if (_cursor.isNull(_cursorIndexOfData4)) {
              _tmpData4 = null;
            } else {
              _tmpData4 = _cursor.getString(_cursorIndexOfData4);
            }
            final String _tmpData5;
            if (_cursor.isNull(_cursorIndexOfData5)) {
              _tmpData5 = null;
            } else {
              _tmpData5 = _cursor.getString(_cursorIndexOfData5);
            }
            final String _tmpData6;
            if (_cursor.isNull(_cursorIndexOfData6)) {
              _tmpData6 = null;
            } else {
              _tmpData6 = _cursor.getString(_cursorIndexOfData6);
            }
            final String _tmpData7;
            if (_cursor.isNull(_cursorIndexOfData7)) {
              _tmpData7 = null;
            } else {
              _tmpData7 = _cursor.getString(_cursorIndexOfData7);
            }
            final String _tmpData8;
            if (_cursor.isNull(_cursorIndexOfData8)) {
              _tmpData8 = null;
            } else {
              _tmpData8 = _cursor.getString(_cursorIndexOfData8);
            }
            final String _tmpData9;
            if (_cursor.isNull(_cursorIndexOfData9)) {
              _tmpData9 = null;
            } else {
              _tmpData9 = _cursor.getString(_cursorIndexOfData9);
            }
            final String _tmpData10;
            if (_cursor.isNull(_cursorIndexOfData10)) {
              _tmpData10 = null;
            } else {
              _tmpData10 = _cursor.getString(_cursorIndexOfData10);
            }
            // Arguments follow the column list order from the insert SQL; reordering fields in
            // LocalAgentInfo's constructor needs this call, and the matching calls in getAgent and
            // getAgentAsFLow, changed as well.
            _item = new LocalAgentInfo(_tmpAgentId,_tmpAgentName,_tmpIconUrl,_tmpIntro,_tmpGuideUrl,_tmpPrompt,_tmpTagList,_tmpModelList,_tmpPhotoWallList,_tmpUserCount,_tmpCreateUid,_tmpCreateNickname,_tmpExtension,_tmpFollowStatus,_tmpConversationId,_tmpUpdateTime,_tmpData1,_tmpData2,_tmpData3,_tmpData4,_tmpData5,_tmpData6,_tmpData7,_tmpData8,_tmpData9,_tmpData10);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, while the query object is kept so the next
          // invalidation can run it again.
          _cursor.close();
        }
      }

      // The bound query is shared by every run of this Flow, so it is released only when the
      // callable object is finalized, not after each emission.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot lookup by id that suspends until the query finishes; it returns null when no row has
  // that AGENT_ID.
  @Override
  public Object getAgent(final String agentId,
      final Continuation<? super LocalAgentInfo> $completion) {
    final String _sql = "SELECT * FROM AGENT_INFO WHERE AGENT_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, agentId);
    // The signal is passed to Room so that cancelling the calling coroutine can also cancel the
    // running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false sends the read to the query dispatcher rather than the transaction dispatcher, since
    // nothing is written.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LocalAgentInfo>() {
      @Override
      @Nullable
      public LocalAgentInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "AGENT_ID");
          final int _cursorIndexOfAgentName = CursorUtil.getColumnIndexOrThrow(_cursor, "AGENT_NAME");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ICON_URL");
          final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "INTRO");
          final int _cursorIndexOfGuideUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "GUIDE_URL");
          final int _cursorIndexOfPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "PROMPT");
          final int _cursorIndexOfTagList = CursorUtil.getColumnIndexOrThrow(_cursor, "TAG_LIST");
          final int _cursorIndexOfModelList = CursorUtil.getColumnIndexOrThrow(_cursor, "MODEL_LIST");
          final int _cursorIndexOfPhotoWallList = CursorUtil.getColumnIndexOrThrow(_cursor, "PHOTO_WALL_LIST");
          final int _cursorIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_COUNT");
          final int _cursorIndexOfCreateUid = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATE_UID");
          final int _cursorIndexOfCreateNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATE_NICKNAME");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "EXTENSION");
          final int _cursorIndexOfFollowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "FOLLOW_STATUS");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "CONVERSATION_ID");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "UPDATE_TIME");
          final int _cursorIndexOfData1 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA1");
          final int _cursorIndexOfData2 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA2");
          final int _cursorIndexOfData3 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA3");
          final int _cursorIndexOfData4 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA4");
          final int _cursorIndexOfData5 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA5");
          final int _cursorIndexOfData6 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA6");
          final int _cursorIndexOfData7 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA7");
          final int _cursorIndexOfData8 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA8");
          final int _cursorIndexOfData9 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA9");
          final int _cursorIndexOfData10 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA10");
          final LocalAgentInfo _result;
          // Only the first row is turned into an object; any further rows the cursor might hold
          // are ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpAgentId;
            _tmpAgentId = _cursor.getString(_cursorIndexOfAgentId);
            final String _tmpAgentName;
            if (_cursor.isNull(_cursorIndexOfAgentName)) {
              _tmpAgentName = null;
            } else {
              _tmpAgentName = _cursor.getString(_cursorIndexOfAgentName);
            }
            final String _tmpIconUrl;
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
              _tmpIconUrl = null;
            } else {
              _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            }
            final String _tmpIntro;
            if (_cursor.isNull(_cursorIndexOfIntro)) {
              _tmpIntro = null;
            } else {
              _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
            }
            final String _tmpGuideUrl;
            if (_cursor.isNull(_cursorIndexOfGuideUrl)) {
              _tmpGuideUrl = null;
            } else {
              _tmpGuideUrl = _cursor.getString(_cursorIndexOfGuideUrl);
            }
            final String _tmpPrompt;
            if (_cursor.isNull(_cursorIndexOfPrompt)) {
              _tmpPrompt = null;
            } else {
              _tmpPrompt = _cursor.getString(_cursorIndexOfPrompt);
            }
            final String _tmpTagList;
            if (_cursor.isNull(_cursorIndexOfTagList)) {
              _tmpTagList = null;
            } else {
              _tmpTagList = _cursor.getString(_cursorIndexOfTagList);
            }
            final String _tmpModelList;
            if (_cursor.isNull(_cursorIndexOfModelList)) {
              _tmpModelList = null;
            } else {
              _tmpModelList = _cursor.getString(_cursorIndexOfModelList);
            }
            final String _tmpPhotoWallList;
            if (_cursor.isNull(_cursorIndexOfPhotoWallList)) {
              _tmpPhotoWallList = null;
            } else {
              _tmpPhotoWallList = _cursor.getString(_cursorIndexOfPhotoWallList);
            }
            final long _tmpUserCount;
            _tmpUserCount = _cursor.getLong(_cursorIndexOfUserCount);
            final String _tmpCreateUid;
            if (_cursor.isNull(_cursorIndexOfCreateUid)) {
              _tmpCreateUid = null;
            } else {
              _tmpCreateUid = _cursor.getString(_cursorIndexOfCreateUid);
            }
            final String _tmpCreateNickname;
            if (_cursor.isNull(_cursorIndexOfCreateNickname)) {
              _tmpCreateNickname = null;
            } else {
              _tmpCreateNickname = _cursor.getString(_cursorIndexOfCreateNickname);
            }
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
            final Boolean _tmpFollowStatus;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfFollowStatus)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfFollowStatus);
            }
            if (_tmp == null) {
              _tmpFollowStatus = null;
            } else {
              _tmpFollowStatus = _tmp != 0;
            }
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final String _tmpData1;
            if (_cursor.isNull(_cursorIndexOfData1)) {
              _tmpData1 = null;
            } else {
              _tmpData1 = _cursor.getString(_cursorIndexOfData1);
            }
            final String _tmpData2;
            if (_cursor.isNull(_cursorIndexOfData2)) {
              _tmpData2 = null;
            } else {
              _tmpData2 = _cursor.getString(_cursorIndexOfData2);
            }
            final String _tmpData3;
            if (_cursor.isNull(_cursorIndexOfData3)) {
              _tmpData3 = null;
            } else {
              _tmpData3 = _cursor.getString(_cursorIndexOfData3);
            }
            final String _tmpData4;
            if (_cursor.isNull(_cursorIndexOfData4)) {
              _tmpData4 = null;
            } else {
              _tmpData4 = _cursor.getString(_cursorIndexOfData4);
            }
            final String _tmpData5;
            if (_cursor.isNull(_cursorIndexOfData5)) {
              _tmpData5 = null;
            } else {
              _tmpData5 = _cursor.getString(_cursorIndexOfData5);
            }
            final String _tmpData6;
            if (_cursor.isNull(_cursorIndexOfData6)) {
              _tmpData6 = null;
            } else {
              _tmpData6 = _cursor.getString(_cursorIndexOfData6);
            }
            final String _tmpData7;
            if (_cursor.isNull(_cursorIndexOfData7)) {
              _tmpData7 = null;
            } else {
              _tmpData7 = _cursor.getString(_cursorIndexOfData7);
            }
            final String _tmpData8;
            if (_cursor.isNull(_cursorIndexOfData8)) {
              _tmpData8 = null;
            } else {
              _tmpData8 = _cursor.getString(_cursorIndexOfData8);
            }
            final String _tmpData9;
            if (_cursor.isNull(_cursorIndexOfData9)) {
              _tmpData9 = null;
            } else {
              _tmpData9 = _cursor.getString(_cursorIndexOfData9);
            }
            final String _tmpData10;
            if (_cursor.isNull(_cursorIndexOfData10)) {
              _tmpData10 = null;
            } else {
              _tmpData10 = _cursor.getString(_cursorIndexOfData10);
            }
            _result = new LocalAgentInfo(_tmpAgentId,_tmpAgentName,_tmpIconUrl,_tmpIntro,_tmpGuideUrl,_tmpPrompt,_tmpTagList,_tmpModelList,_tmpPhotoWallList,_tmpUserCount,_tmpCreateUid,_tmpCreateNickname,_tmpExtension,_tmpFollowStatus,_tmpConversationId,_tmpUpdateTime,_tmpData1,_tmpData2,_tmpData3,_tmpData4,_tmpData5,_tmpData6,_tmpData7,_tmpData8,_tmpData9,_tmpData10);
          } else {
            // An empty result maps to null rather than throwing, so callers must handle a missing
            // agent.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The query runs only once here, so its statement is released right after the cursor is
          // closed, unlike in the Flow readers.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Same query as getAgent but kept alive: it emits the agent now and again after every write to
  // AGENT_INFO, including writes to other agents' rows.
  @Override
  public Flow<LocalAgentInfo> getAgentAsFLow(final String agentId) {
    final String _sql = "SELECT * FROM AGENT_INFO WHERE AGENT_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, agentId);
    // Invalidation is table-wide, so an unrelated row change makes this Flow run the query again
    // and emit the same agent once more.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"AGENT_INFO"}, new Callable<LocalAgentInfo>() {
      @Override
      @Nullable
      public LocalAgentInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "AGENT_ID");
          final int _cursorIndexOfAgentName = CursorUtil.getColumnIndexOrThrow(_cursor, "AGENT_NAME");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ICON_URL");
          final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "INTRO");
          final int _cursorIndexOfGuideUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "GUIDE_URL");
          final int _cursorIndexOfPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "PROMPT");
          final int _cursorIndexOfTagList = CursorUtil.getColumnIndexOrThrow(_cursor, "TAG_LIST");
          final int _cursorIndexOfModelList = CursorUtil.getColumnIndexOrThrow(_cursor, "MODEL_LIST");
          final int _cursorIndexOfPhotoWallList = CursorUtil.getColumnIndexOrThrow(_cursor, "PHOTO_WALL_LIST");
          final int _cursorIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_COUNT");
          final int _cursorIndexOfCreateUid = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATE_UID");
          final int _cursorIndexOfCreateNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATE_NICKNAME");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "EXTENSION");
          final int _cursorIndexOfFollowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "FOLLOW_STATUS");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "CONVERSATION_ID");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "UPDATE_TIME");
          final int _cursorIndexOfData1 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA1");
          final int _cursorIndexOfData2 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA2");
          final int _cursorIndexOfData3 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA3");
          final int _cursorIndexOfData4 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA4");
          final int _cursorIndexOfData5 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA5");
          final int _cursorIndexOfData6 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA6");
          final int _cursorIndexOfData7 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA7");
          final int _cursorIndexOfData8 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA8");
          final int _cursorIndexOfData9 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA9");
          final int _cursorIndexOfData10 = CursorUtil.getColumnIndexOrThrow(_cursor, "DATA10");
          final LocalAgentInfo _result;
          // Only the first row is mapped, as in getAgent; this is the only path that builds an
          // item, and the else branch emits null.
          if (_cursor.moveToFirst()) {
            final String _tmpAgentId;
            _tmpAgentId = _cursor.getString(_cursorIndexOfAgentId);
            final String _tmpAgentName;
            if (_cursor.isNull(_cursorIndexOfAgentName)) {
              _tmpAgentName = null;
            } else {
              _tmpAgentName = _cursor.getString(_cursorIndexOfAgentName);
            }
            final String _tmpIconUrl;
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
              _tmpIconUrl = null;
            } else {
              _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            }
            final String _tmpIntro;
            if (_cursor.isNull(_cursorIndexOfIntro)) {
              _tmpIntro = null;
            } else {
              _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
            }
            final String _tmpGuideUrl;
            if (_cursor.isNull(_cursorIndexOfGuideUrl)) {
              _tmpGuideUrl = null;
            } else {
              _tmpGuideUrl = _cursor.getString(_cursorIndexOfGuideUrl);
            }
            final String _tmpPrompt;
            if (_cursor.isNull(_cursorIndexOfPrompt)) {
              _tmpPrompt = null;
            } else {
              _tmpPrompt = _cursor.getString(_cursorIndexOfPrompt);
            }
            final String _tmpTagList;
            if (_cursor.isNull(_cursorIndexOfTagList)) {
              _tmpTagList = null;
            } else {
              _tmpTagList = _cursor.getString(_cursorIndexOfTagList);
            }
            final String _tmpModelList;
            if (_cursor.isNull(_cursorIndexOfModelList)) {
              _tmpModelList = null;
            } else {
              _tmpModelList = _cursor.getString(_cursorIndexOfModelList);
            }
            final String _tmpPhotoWallList;
            if (_cursor.isNull(_cursorIndexOfPhotoWallList)) {
              _tmpPhotoWallList = null;
            } else {
              _tmpPhotoWallList = _cursor.getString(_cursorIndexOfPhotoWallList);
            }
            final long _tmpUserCount;
            _tmpUserCount = _cursor.getLong(_cursorIndexOfUserCount);
            final String _tmpCreateUid;
            if (_cursor.isNull(_cursorIndexOfCreateUid)) {
              _tmpCreateUid = null;
            } else {
              _tmpCreateUid = _cursor.getString(_cursorIndexOfCreateUid);
            }
            final String _tmpCreateNickname;
            if (_cursor.isNull(_cursorIndexOfCreateNickname)) {
              _tmpCreateNickname = null;
            } else {
              _tmpCreateNickname = _cursor.getString(_cursorIndexOfCreateNickname);
            }
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
            final Boolean _tmpFollowStatus;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfFollowStatus)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfFollowStatus);
            }
            if (_tmp == null) {
              _tmpFollowStatus = null;
            } else {
              _tmpFollowStatus = _tmp != 0;
            }
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final String _tmpData1;
            if (_cursor.isNull(_cursorIndexOfData1)) {
              _tmpData1 = null;
            } else {
              _tmpData1 = _cursor.getString(_cursorIndexOfData1);
            }
            final String _tmpData2;
            if (_cursor.isNull(_cursorIndexOfData2)) {
              _tmpData2 = null;
            } else {
              _tmpData2 = _cursor.getString(_cursorIndexOfData2);
            }
            final String _tmpData3;
            if (_cursor.isNull(_cursorIndexOfData3)) {
              _tmpData3 = null;
            } else {
              _tmpData3 = _cursor.getString(_cursorIndexOfData3);
            }
            final String _tmpData4;
            if (_cursor.isNull(_cursorIndexOfData4)) {
              _tmpData4 = null;
            } else {
              _tmpData4 = _cursor.getString(_cursorIndexOfData4);
            }
            final String _tmpData5;
            if (_cursor.isNull(_cursorIndexOfData5)) {
              _tmpData5 = null;
            } else {
              _tmpData5 = _cursor.getString(_cursorIndexOfData5);
            }
            final String _tmpData6;
            if (_cursor.isNull(_cursorIndexOfData6)) {
              _tmpData6 = null;
            } else {
              _tmpData6 = _cursor.getString(_cursorIndexOfData6);
            }
            final String _tmpData7;
            if (_cursor.isNull(_cursorIndexOfData7)) {
              _tmpData7 = null;
            } else {
              _tmpData7 = _cursor.getString(_cursorIndexOfData7);
            }
            final String _tmpData8;
            if (_cursor.isNull(_cursorIndexOfData8)) {
              _tmpData8 = null;
            } else {
              _tmpData8 = _cursor.getString(_cursorIndexOfData8);
            }
            final String _tmpData9;
            if (_cursor.isNull(_cursorIndexOfData9)) {
              _tmpData9 = null;
            } else {
              _tmpData9 = _cursor.getString(_cursorIndexOfData9);
            }
            final String _tmpData10;
            if (_cursor.isNull(_cursorIndexOfData10)) {
              _tmpData10 = null;
            } else {
              _tmpData10 = _cursor.getString(_cursorIndexOfData10);
            }
            _result = new LocalAgentInfo(_tmpAgentId,_tmpAgentName,_tmpIconUrl,_tmpIntro,_tmpGuideUrl,_tmpPrompt,_tmpTagList,_tmpModelList,_tmpPhotoWallList,_tmpUserCount,_tmpCreateUid,_tmpCreateNickname,_tmpExtension,_tmpFollowStatus,_tmpConversationId,_tmpUpdateTime,_tmpData1,_tmpData2,_tmpData3,_tmpData4,_tmpData5,_tmpData6,_tmpData7,_tmpData8,_tmpData9,_tmpData10);
          } else {
            // null is emitted, not skipped, so collectors see the agent vanish after a delete and
            // see it again when it is inserted later.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released only when the callable is finalized, because every run of this Flow reuses the
      // one bound query.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking, non-suspending check that runs on the calling thread; it answers true when at least
  // one row has the given AGENT_ID.
  @Override
  public boolean isExist(final String agentId) {
    final String _sql = "SELECT EXISTS(SELECT * FROM AGENT_INFO WHERE AGENT_ID = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, agentId);
    // Room rejects this blocking call when made from a thread that belongs to a suspending
    // transaction it is not part of, since it would run outside that transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // EXISTS always yields one row whose column 0 is 1 or 0, so for example a match gives 1 and
      // true; the false branch covers a cursor with no row at all.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      // Both cursor and statement are released in finally, so a failing query doesn't leave the
      // pooled statement in use.
      _statement.release();
    }
  }

  // An empty list means this DAO needs no Room type converters; the one non-string field type, the
  // Boolean follow status, is converted inline in the bind and read code.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
