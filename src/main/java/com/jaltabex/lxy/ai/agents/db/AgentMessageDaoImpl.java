/*
 * Stores and reads LocalAgentMessage rows of the AGENT_MESSAGE table through the Room database
 * passed to the constructor. The constructor creates three entity adapters and a set of reusable
 * fixed-SQL statements once. Each suspending write goes to CoroutinesRoom.execute and runs inside
 * its own begin, commit and end transaction. Reads run outside a transaction and copy every cursor
 * row into a new LocalAgentMessage, and the Flow methods re-run their query whenever Room sees
 * AGENT_MESSAGE change. Most agent-scoped SQL shares one filter that binds the conversation id
 * three times, so a null or empty id widens the match to every conversation of the agent.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Every method below belongs to one of three shapes: adapter-based entity writes, shared-statement
 * writes with bound parameters, and cursor reads that build LocalAgentMessage objects column by
 * column. A change to the table layout has to be made consistently in all three.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AgentMessageDaoImpl implements AgentMessageDao {
  // The one database every adapter, shared statement and transaction in this class is bound to.
  // The begin and end calls in the methods below all target this instance, so they nest correctly
  // with any transaction the caller already holds on it.
  private final RoomDatabase __db;

  // Used only by insert(). It binds all 24 columns of a LocalAgentMessage in the order listed by
  // its INSERT text.
  private final EntityInsertionAdapter<LocalAgentMessage> __insertionAdapterOflocalAgentMessage;

  // Keyed only on the id column. The other fields of the entity passed in do not take part in
  // choosing which row is removed.
  private final EntityDeletionOrUpdateAdapter<LocalAgentMessage> __deletionAdapterOflocalAgentMessage;

  // Rewrites all 24 columns of the row whose stored id matches the entity's id, including the id
  // column itself. Used by updateBySingle and updateByList.
  private final EntityDeletionOrUpdateAdapter<LocalAgentMessage> __updateAdapterOflocalAgentMessage;

  // Backs markMsgPlayFinishedBefore. Like every SharedSQLiteStatement field here, it is acquired
  // when a call starts executing and handed back in a finally block, so the compiled statement can
  // serve the next call instead of being rebuilt.
  private final SharedSQLiteStatement __preparedStmtOfMarkPlayFinishedBefore;

  // Backs markSendLoadingMsgRetry. It changes only STATUS, and only on sent rows.
  private final SharedSQLiteStatement __preparedStmtOfMarkSendLoadingMsgRetry;

  // Backs removeEmptyMsg. It is scoped by agent and by the widening conversation filter.
  private final SharedSQLiteStatement __preparedStmtOfRemoveEmptyMsg;

  // Backs reInsert. It edits an existing row in place rather than inserting, so the row keeps its
  // id.
  private final SharedSQLiteStatement __preparedStmtOfReInsert;

  // Backs updateFields. It never touches PLAY_PROGRESS.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFields;

  // Backs updateFieldsWithPlayProgress. It has one more placeholder than the statement above, so
  // every index after STATUS and SHARE_ENABLE sits one place later.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFieldsWithPlayProgress;

  // Backs the String overload of deleteByAgentId, which deletes by agent and conversation scope.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByAgentId;

  // Backs deleteAskMessages. It deletes every row of an ask, whatever the sender flag.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAskMessages;

  // Backs deleteAskAnswers. It removes only received rows and leaves the sent ones of the same
  // ask.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAskAnswers;

  // Backs deleteAll. It has no parameters.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Backs clearPlaceholder. It combines an exact ask id with a MID pattern.
  private final SharedSQLiteStatement __preparedStmtOfClearPlaceholder;

  // Creates every adapter and shared statement against the same database. Each one supplies its
  // SQL through a createQuery override and receives its values through bind calls made per
  // invocation, so nothing here touches table data.
  public AgentMessageDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOflocalAgentMessage = new EntityInsertionAdapter<LocalAgentMessage>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which lets SQLite assign a new rowid. An entity
        // with id 0 therefore becomes a fresh row, while an entity with id 42 is written with key
        // 42. Because of OR REPLACE, an existing row 42, or any row that breaks a unique
        // constraint, is deleted and replaced instead of failing the insert.
        return "INSERT OR REPLACE INTO `AGENT_MESSAGE` (`id`,`MID`,`AGENT_ID`,`CONVERSATION_ID`,`ASK_ID`,`CREATE_TIME`,`SUB_TYPE`,`TEXT`,`STATUS`,`IS_SEND`,`IS_DELETE`,`SHARE_ENABLE`,`PLAY_PROGRESS`,`EXTENSION`,`DATA1`,`DATA2`,`DATA3`,`DATA4`,`DATA5`,`DATA6`,`DATA7`,`DATA8`,`DATA9`,`DATA10`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LocalAgentMessage entity) {
        // The bind positions must match the column list in createQuery exactly: 1 is id, 2 is MID,
        // and so on up to 24 for DATA10. Adding or moving a column means shifting every later
        // index both here and in the SQL text.
        statement.bindLong(1, entity.getId());
        // MID, AGENT_ID, CONVERSATION_ID, ASK_ID and TEXT are bound with bindString and no null
        // branch. The entity must therefore hold non-null strings in these fields before it is
        // inserted.
        statement.bindString(2, entity.getMid());
        statement.bindString(3, entity.getAgentId());
        statement.bindString(4, entity.getConversationId());
        statement.bindString(5, entity.getAskId());
        statement.bindLong(6, entity.getCreateTime());
        statement.bindLong(7, entity.getSubType());
        statement.bindString(8, entity.getText());
        statement.bindLong(9, entity.getStatus());
        // SQLite has no boolean type, so isSender, isDelete and shareEnable are stored as 1 for
        // true and 0 for false. The read paths further down turn any non-zero value back into
        // true.
        final int _tmp = entity.isSender() ? 1 : 0;
        statement.bindLong(10, _tmp);
        final int _tmp_1 = entity.isDelete() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
        final int _tmp_2 = entity.getShareEnable() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        statement.bindLong(13, entity.getPlayProgress());
        // EXTENSION and DATA1 through DATA10 are the nullable columns. A null field is written as
        // SQL NULL rather than as a string, and each reader checks isNull so that NULL comes back
        // as a Java null.
        if (entity.getExtension() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getExtension());
        }
        if (entity.getData1() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getData1());
        }
        if (entity.getData2() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getData2());
        }
        if (entity.getData3() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getData3());
        }
        if (entity.getData4() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getData4());
        }
        if (entity.getData5() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getData5());
        }
        if (entity.getData6() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getData6());
        }
        if (entity.getData7() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getData7());
        }
        if (entity.getData8() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getData8());
        }
        if (entity.getData9() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getData9());
        }
        if (entity.getData10() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getData10());
        }
      }
    };
    // Removes at most the row whose id equals the entity's id. An entity whose id is not stored,
    // such as an unsaved one with id 0, deletes nothing.
    this.__deletionAdapterOflocalAgentMessage = new EntityDeletionOrUpdateAdapter<LocalAgentMessage>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only the primary id reaches this statement, so two entities that differ in every other
        // field but share an id delete the same row.
        return "DELETE FROM `AGENT_MESSAGE` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LocalAgentMessage entity) {
        // This is the only binding, at position 1, which matches the single placeholder in the
        // DELETE text.
        statement.bindLong(1, entity.getId());
      }
    };
    // Builds the full-row update. Positions 1 to 24 fill the SET list and position 25 feeds the
    // WHERE clause.
    this.__updateAdapterOflocalAgentMessage = new EntityDeletionOrUpdateAdapter<LocalAgentMessage>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With UPDATE OR REPLACE, if the new values break a uniqueness rule, SQLite deletes the
        // conflicting row and keeps the update instead of aborting it.
        return "UPDATE OR REPLACE `AGENT_MESSAGE` SET `id` = ?,`MID` = ?,`AGENT_ID` = ?,`CONVERSATION_ID` = ?,`ASK_ID` = ?,`CREATE_TIME` = ?,`SUB_TYPE` = ?,`TEXT` = ?,`STATUS` = ?,`IS_SEND` = ?,`IS_DELETE` = ?,`SHARE_ENABLE` = ?,`PLAY_PROGRESS` = ?,`EXTENSION` = ?,`DATA1` = ?,`DATA2` = ?,`DATA3` = ?,`DATA4` = ?,`DATA5` = ?,`DATA6` = ?,`DATA7` = ?,`DATA8` = ?,`DATA9` = ?,`DATA10` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LocalAgentMessage entity) {
        // The order of these bindings mirrors the insert adapter. For an entity with id 42,
        // position 1 sets id to 42 and position 25 selects row 42, so the key stays unchanged.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getMid());
        statement.bindString(3, entity.getAgentId());
        statement.bindString(4, entity.getConversationId());
        statement.bindString(5, entity.getAskId());
        statement.bindLong(6, entity.getCreateTime());
        statement.bindLong(7, entity.getSubType());
        statement.bindString(8, entity.getText());
        statement.bindLong(9, entity.getStatus());
        final int _tmp = entity.isSender() ? 1 : 0;
        statement.bindLong(10, _tmp);
        final int _tmp_1 = entity.isDelete() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
        final int _tmp_2 = entity.getShareEnable() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        statement.bindLong(13, entity.getPlayProgress());
        if (entity.getExtension() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getExtension());
        }
        if (entity.getData1() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getData1());
        }
        if (entity.getData2() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getData2());
        }
        if (entity.getData3() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getData3());
        }
        if (entity.getData4() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getData4());
        }
        if (entity.getData5() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getData5());
        }
        if (entity.getData6() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getData6());
        }
        if (entity.getData7() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getData7());
        }
        if (entity.getData8() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getData8());
        }
        if (entity.getData9() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getData9());
        }
        if (entity.getData10() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getData10());
        }
        // This second binding of the id picks the row to update. When no row has that id, nothing
        // changes and the count this update contributes is 0.
        statement.bindLong(25, entity.getId());
      }
    };
    this.__preparedStmtOfMarkPlayFinishedBefore = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // CONVERSATION_ID = ? matches one conversation, while ? IS NULL or ? = '' make the whole
        // parenthesis true, so a null or empty id covers all of the agent's conversations. Only
        // received rows (IS_SEND = 0) with SUB_TYPE 0 and an id below the bound limit are set to
        // -1. Rows that already hold -1 are skipped.
        final String _query = "UPDATE AGENT_MESSAGE SET PLAY_PROGRESS = -1 WHERE AGENT_ID = ? AND (CONVERSATION_ID = ? OR ? IS NULL OR ? = '') AND IS_SEND = 0 AND SUB_TYPE = 0 AND PLAY_PROGRESS != -1 AND id < ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkSendLoadingMsgRetry = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Moves sent rows (IS_SEND = 1) whose STATUS is -2 or -3 to STATUS -1. Every other status,
        // and every received row, is left as it is.
        final String _query = "UPDATE AGENT_MESSAGE SET STATUS = -1 WHERE AGENT_ID = ? AND (CONVERSATION_ID = ? OR ? IS NULL OR ? = '') AND IS_SEND = 1 AND (STATUS = -2 OR STATUS = -3)";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveEmptyMsg = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes rows of the agent, in the same conversation scope as the other filtered
        // statements, whose MID satisfies the comparison at the end of the query. Rows of other
        // agents are never touched.
        final String _query = "DELETE FROM AGENT_MESSAGE WHERE AGENT_ID = ? AND (CONVERSATION_ID = ? OR ? IS NULL OR ? = '') AND MID=\"\" ";
        return _query;
      }
    };
    this.__preparedStmtOfReInsert = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Rewrites ASK_ID and CREATE_TIME of one row and sets STATUS to -2 while keeping its id.
        // Orderings that break CREATE_TIME ties by id still see the old id afterwards.
        final String _query = "UPDATE AGENT_MESSAGE SET ASK_ID = ?, CREATE_TIME = ?, STATUS = -2 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFields = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Sets 17 columns by id. AGENT_ID, CONVERSATION_ID, ASK_ID, IS_SEND, IS_DELETE and
        // PLAY_PROGRESS are not in the SET list, so they keep their stored values. The surrounding
        // newlines and spaces do not affect how SQLite parses the statement.
        final String _query = "\n"
                + "    UPDATE AGENT_MESSAGE SET \n"
                + "        MID = ?,\n"
                + "        CREATE_TIME = ?,\n"
                + "        SUB_TYPE = ?,\n"
                + "        TEXT = ?,\n"
                + "        STATUS = ?,\n"
                + "        SHARE_ENABLE = ?,\n"
                + "        EXTENSION = ?,\n"
                + "        DATA1 = ?,\n"
                + "        DATA2 = ?,\n"
                + "        DATA3 = ?,\n"
                + "        DATA4 = ?,\n"
                + "        DATA5 = ?,\n"
                + "        DATA6 = ?,\n"
                + "        DATA7 = ?,\n"
                + "        DATA8 = ?,\n"
                + "        DATA9 = ?,\n"
                + "        DATA10 = ?\n"
                + "    WHERE id = ?\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFieldsWithPlayProgress = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same as the updateFields statement with PLAY_PROGRESS added as the seventh placeholder.
        // That moves EXTENSION to 8, DATA1 through DATA10 to 9 through 18, and the WHERE id to 19.
        final String _query = "\n"
                + "    UPDATE AGENT_MESSAGE SET \n"
                + "        MID = ?,\n"
                + "        CREATE_TIME = ?,\n"
                + "        SUB_TYPE = ?,\n"
                + "        TEXT = ?,\n"
                + "        STATUS = ?,\n"
                + "        SHARE_ENABLE = ?,\n"
                + "        PLAY_PROGRESS = ?,\n"
                + "        EXTENSION = ?,\n"
                + "        DATA1 = ?,\n"
                + "        DATA2 = ?,\n"
                + "        DATA3 = ?,\n"
                + "        DATA4 = ?,\n"
                + "        DATA5 = ?,\n"
                + "        DATA6 = ?,\n"
                + "        DATA7 = ?,\n"
                + "        DATA8 = ?,\n"
                + "        DATA9 = ?,\n"
                + "        DATA10 = ?\n"
                + "    WHERE id = ?\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByAgentId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes every row for the agent. The deletion is narrowed to one conversation only when
        // a non-empty, non-null conversation id is bound.
        final String _query = "DELETE FROM AGENT_MESSAGE WHERE AGENT_ID = ? AND (CONVERSATION_ID = ? OR ? IS NULL OR ? = '')";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAskMessages = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes every row that carries this ask id across all agents and conversations, sent and
        // received alike.
        final String _query = "DELETE FROM AGENT_MESSAGE WHERE ASK_ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAskAnswers = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes only the received rows (IS_SEND = 0) of the ask, so the sent rows of the same
        // ask survive.
        final String _query = "DELETE FROM AGENT_MESSAGE WHERE ASK_ID = ? AND IS_SEND = 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There is no WHERE clause, so this clears the whole table for every agent.
        final String _query = "DELETE FROM AGENT_MESSAGE";
        return _query;
      }
    };
    this.__preparedStmtOfClearPlaceholder = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // In LIKE, the underscore matches any single character and % matches any run of
        // characters. This pattern therefore matches MIDs that start with 'placeholder' followed
        // by at least one more character of any kind, not only an underscore. SQLite's LIKE also
        // ignores ASCII letter case by default.
        final String _query = "DELETE FROM AGENT_MESSAGE WHERE ASK_ID =? AND MID LIKE 'placeholder_%'";
        return _query;
      }
    };
  }

  // Inserts or replaces one message and returns its rowid. For an entity with id 0 this is the
  // newly assigned key, and for an entity with id 7 it is 7.
  @Override
  public Object insert(final LocalAgentMessage localAgentMessage,
      final Continuation<? super Long> $completion) {
    // The true flag makes CoroutinesRoom run the callable on Room's transaction executor. The
    // callable still opens its own transaction, so the write becomes visible only after the commit
    // below.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOflocalAgentMessage.insertAndReturnId(localAgentMessage);
          // Marking the transaction successful before endTransaction is what commits it. If
          // insertAndReturnId throws, this line is skipped and endTransaction rolls the insert
          // back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // endTransaction sits in finally so the transaction is closed on both the success and
          // the exception path. Leaving it open would block later writers on this database.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes the single row whose id equals the message's id, through the delete adapter. The agent
  // and conversation fields of the message are not consulted.
  @Override
  public Object deleteByAgentId(final LocalAgentMessage message,
      final Continuation<? super Unit> completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the bound DELETE once. The number of rows it reports is dropped and Unit
          // is returned to the coroutine.
          __deletionAdapterOflocalAgentMessage.handle(message);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, completion);
  }

  // Applies the full-row update to every message in the list inside one transaction and returns
  // the summed count of changed rows. An empty list returns 0. A failure on any element rolls back
  // the updates already applied to the earlier ones.
  @Override
  public Object updateByList(final List<LocalAgentMessage> list,
      final Continuation<? super Integer> completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the update once per element and adds up the counts. For a list of
          // three messages where only two ids exist, it returns 2.
          final int _total = __updateAdapterOflocalAgentMessage.handleMultiple(list);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, completion);
  }

  // Full-row update of one message by id. It returns 1 when the row exists and 0 when it does not.
  @Override
  public Object updateBySingle(final LocalAgentMessage message,
      final Continuation<? super Integer> completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // The count comes from a single UPDATE keyed on id. The caller can use it to detect a
          // message that was never stored.
          final int _total = __updateAdapterOflocalAgentMessage.handle(message);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, completion);
  }

  // Moves the agent's sent messages in the conversation scope from STATUS -2 or -3 to -1. Nothing
  // is returned.
  @Override
  public Object markSendLoadingMsgRetry(final String agentId, final String conversationId,
      final Continuation<? super Unit> completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before binding and handed back in the outer finally once
        // execution starts, so a failed transaction still returns it to the shared slot.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSendLoadingMsgRetry.acquire();
        int _argIndex = 1;
        // agentId is bound without a null check, so callers must pass a non-null agent id.
        _stmt.bindString(_argIndex, agentId);
        // The same conversation id goes to positions 2, 3 and 4 because the filter uses it three
        // times. With "c1", only rows of c1 match. With null, position 3 makes ? IS NULL true.
        // With an empty string, position 4 makes ? = '' true.
        _argIndex = 2;
        if (conversationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, conversationId);
        }
        _argIndex = 3;
        if (conversationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, conversationId);
        }
        _argIndex = 4;
        if (conversationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, conversationId);
        }
        // The transaction wraps only the execute step. The number of updated rows is discarded.
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            // Committing right after executeUpdateDelete keeps the transaction short. An exception
            // from the update skips this line and leads to a rollback.
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkSendLoadingMsgRetry.release(_stmt);
        }
      }
    }, completion);
  }

  // Sets PLAY_PROGRESS to -1 on the agent's qualifying received messages whose id is below
  // beforeId. Those messages then drop out of getPlayingMessages.
  @Override
  public Object markMsgPlayFinishedBefore(final String agentId, final String conversationId,
      final long beforeId, final Continuation<? super Unit> completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkPlayFinishedBefore.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, agentId);
        _argIndex = 2;
        if (conversationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, conversationId);
        }
        _argIndex = 3;
        if (conversationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, conversationId);
        }
        _argIndex = 4;
        if (conversationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, conversationId);
        }
        // beforeId is an exclusive upper bound on the row id. With beforeId 10, qualifying rows 1
        // to 9 change while row 10 keeps its progress.
        _argIndex = 5;
        _stmt.bindLong(_argIndex, beforeId);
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
          __preparedStmtOfMarkPlayFinishedBefore.release(_stmt);
        }
      }
    }, completion);
  }

  // The body is the interface's default implementation of this method, wrapped so that it runs as
  // one unit.
  @Override
  public Object markSendLoadingMsgRetryAndRemoveEmptyMsg(final String agentId,
      final String conversationId, final Continuation<? super Unit> $completion) {
    // withTransaction runs the default body inside one suspending transaction. The DAO calls made
    // from that coroutine join it rather than committing on their own, so their changes commit
    // together or roll back together if any of them throws.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> AgentMessageDao.DefaultImpls.markSendLoadingMsgRetryAndRemoveEmptyMsg(AgentMessageDaoImpl.this, agentId, conversationId, __cont), $completion);
  }

  // Moves an existing row to a new ask id and creation time and marks it STATUS -2, without
  // changing its id.
  @Override
  public Object reInsert(final long id, final String newAskId, final long newCreateTime,
      final Continuation<? super Unit> completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfReInsert.acquire();
        int _argIndex = 1;
        // newAskId is bound without a null check, so it must be non-null.
        _stmt.bindString(_argIndex, newAskId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, newCreateTime);
        _argIndex = 3;
        // The id is last because the WHERE placeholder follows the two SET placeholders. An id
        // that is not stored updates nothing.
        _stmt.bindLong(_argIndex, id);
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
          __preparedStmtOfReInsert.release(_stmt);
        }
      }
    }, completion);
  }

  // Returns the number of rows changed: 1 when the id exists and 0 otherwise. mid and text must be
  // non-null. A null extension or data value is stored as SQL NULL and overwrites the previous
  // content rather than keeping it, so callers that want to keep a field must pass its current
  // value.
  @Override
  public Object updateFields(final long id, final String mid, final long createTime,
      final int subType, final String text, final int status, final boolean shareEnable,
      final String extension, final String data1, final String data2, final String data3,
      final String data4, final String data5, final String data6, final String data7,
      final String data8, final String data9, final String data10,
      final Continuation<? super Integer> completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // Acquired here and returned in the outer finally after execution, like the other shared
        // statements.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFields.acquire();
        int _argIndex = 1;
        // The binding order follows the SET list: mid at 1, createTime at 2, subType at 3, text at
        // 4 and status at 5.
        _stmt.bindString(_argIndex, mid);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, createTime);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, subType);
        _argIndex = 4;
        _stmt.bindString(_argIndex, text);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 6;
        // shareEnable is stored as 1 or 0 to match how the adapters write the same column.
        final int _tmp = shareEnable ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 7;
        // Positions 7 to 17 take extension and data1 through data10, each written as NULL when the
        // argument is null.
        if (extension == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, extension);
        }
        _argIndex = 8;
        if (data1 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, data1);
        }
        _argIndex = 9;
        if (data2 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, data2);
        }
        _argIndex = 10;
        if (data3 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, data3);
        }
        _argIndex = 11;
        if (data4 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, data4);
        }
        _argIndex = 12;
        if (data5 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, data5);
        }
        _argIndex = 13;
        if (data6 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, data6);
        }
        _argIndex = 14;
        if (data7 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, data7);
        }
        _argIndex = 15;
        if (data8 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, data8);
        }
        _argIndex = 16;
        if (data9 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, data9);
        }
        _argIndex = 17;
        if (data10 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, data10);
        }
        // The id goes last, at 18, because the WHERE placeholder follows the 17 SET placeholders.
        _argIndex = 18;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the changed-row count, which is boxed into the Integer
            // handed back to the coroutine.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateFields.release(_stmt);
        }
      }
    }, completion);
  }

  // Same contract as updateFields, but PLAY_PROGRESS is also overwritten. Passing -1 removes the
  // row from getPlayingMessages, whose filter keeps only PLAY_PROGRESS of 0 or more.
  @Override
  public Object updateFieldsWithPlayProgress(final long id, final String mid, final long createTime,
      final int subType, final String text, final int status, final boolean shareEnable,
      final int playProgress, final String extension, final String data1, final String data2,
      final String data3, final String data4, final String data5, final String data6,
      final String data7, final String data8, final String data9, final String data10,
      final Continuation<? super Integer> completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFieldsWithPlayProgress.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, mid);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, createTime);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, subType);
        _argIndex = 4;
        _stmt.bindString(_argIndex, text);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 6;
        final int _tmp = shareEnable ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 7;
        // playProgress takes position 7, so each later argument sits one index higher than in
        // updateFields.
        _stmt.bindLong(_argIndex, playProgress);
        _argIndex = 8;
        if (extension == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, extension);
        }
        _argIndex = 9;
        if (data1 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, data1);
        }
        _argIndex = 10;
        if (data2 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, data2);
        }
        _argIndex = 11;
        if (data3 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, data3);
        }
        _argIndex = 12;
        if (data4 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, data4);
        }
        _argIndex = 13;
        if (data5 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, data5);
        }
        _argIndex = 14;
        if (data6 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, data6);
        }
        _argIndex = 15;
        if (data7 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, data7);
        }
        _argIndex = 16;
        if (data8 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, data8);
        }
        _argIndex = 17;
        if (data9 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, data9);
        }
        _argIndex = 18;
        if (data10 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, data10);
        }
        // The id goes at 19, after the 18 SET placeholders of this statement.
        _argIndex = 19;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // Returns 1 when the row exists and 0 otherwise, the same as updateFields.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateFieldsWithPlayProgress.release(_stmt);
        }
      }
    }, completion);
  }

  // With a null or empty conversationId, every row of the agent is deleted. With a concrete
  // conversation id, only that conversation's rows are deleted.
  @Override
  public Object deleteByAgentId(final String agentId, final String conversationId,
      final Continuation<? super Unit> completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The three conversation bindings below follow the same null handling as the other
        // filtered statements, so a null id never reaches bindString.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAgentId.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, agentId);
        _argIndex = 2;
        if (conversationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, conversationId);
        }
        _argIndex = 3;
        if (conversationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, conversationId);
        }
        _argIndex = 4;
        if (conversationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, conversationId);
        }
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
          __preparedStmtOfDeleteByAgentId.release(_stmt);
        }
      }
    }, completion);
  }

  // Deletes the agent's rows whose conversation is not in conversationIds, keeping only the listed
  // conversations. For example, with ["a", "b"] the SQL ends in NOT IN (?,?), agentId binds to 1,
  // "a" to 2 and "b" to 3. An empty list yields NOT IN (), which SQLite treats as true for every
  // row, so all of the agent's rows are removed.
  @Override
  public Object deleteByAgentIdExcludeConversations(final String agentId,
      final List<String> conversationIds, final Continuation<? super Unit> completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The IN list gets one placeholder per kept conversation, so the query is built per call.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM AGENT_MESSAGE WHERE AGENT_ID = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND CONVERSATION_ID NOT IN (");
        // The placeholder count equals the list size, so the number of values bound in the loop
        // below always matches the SQL text.
        final int _inputSize = conversationIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindString(_argIndex, agentId);
        _argIndex = 2;
        // Items fill positions 2 upward in list order. Each item must be non-null because
        // bindString is used without a check. A duplicate id simply repeats a value in the IN list
        // and changes nothing.
        for (String _item : conversationIds) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        // The transaction starts only after every value is bound, so a binding error leaves the
        // table untouched.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, completion);
  }

  // Deletes every row of the ask, both sent and received, regardless of agent or conversation.
  @Override
  public Object deleteAskMessages(final String askId, final Continuation<? super Unit> completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAskMessages.acquire();
        int _argIndex = 1;
        // askId is bound without a null check, so it must be non-null.
        _stmt.bindString(_argIndex, askId);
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
          __preparedStmtOfDeleteAskMessages.release(_stmt);
        }
      }
    }, completion);
  }

  // Deletes only the received rows of the ask, so the sent rows that began it remain.
  @Override
  public Object deleteAskAnswers(final String askId, final Continuation<? super Unit> completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAskAnswers.acquire();
        int _argIndex = 1;
        // askId has the same non-null requirement as in deleteAskMessages.
        _stmt.bindString(_argIndex, askId);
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
          __preparedStmtOfDeleteAskAnswers.release(_stmt);
        }
      }
    }, completion);
  }

  // Empties AGENT_MESSAGE completely in one committed statement.
  @Override
  public Object deleteAll(final Continuation<? super Unit> completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // There are no parameters, so the acquired statement is executed as it is.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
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
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, completion);
  }

  // Deletes the ask's rows whose MID matches the placeholder pattern and keeps all other rows of
  // the ask.
  @Override
  public Object clearPlaceholder(final String askId, final Continuation<? super Unit> completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearPlaceholder.acquire();
        int _argIndex = 1;
        // Only the ask id is bound. The pattern is fixed in the SQL text.
        _stmt.bindString(_argIndex, askId);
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
          __preparedStmtOfClearPlaceholder.release(_stmt);
        }
      }
    }, completion);
  }

  // Deletes the agent's rows in the conversation scope that meet the MID condition of the shared
  // statement.
  @Override
  public Object removeEmptyMsg(final String agentId, final String conversationId,
      final Continuation<? super Unit> completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveEmptyMsg.acquire();
        int _argIndex = 1;
        // agentId must be non-null. The conversation id may be null or empty to cover all of the
        // agent's conversations.
        _stmt.bindString(_argIndex, agentId);
        _argIndex = 2;
        if (conversationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, conversationId);
        }
        _argIndex = 3;
        if (conversationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, conversationId);
        }
        _argIndex = 4;
        if (conversationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, conversationId);
        }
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
          __preparedStmtOfRemoveEmptyMsg.release(_stmt);
        }
      }
    }, completion);
  }

  // Counts the agent's rows in the conversation scope, with the same null or empty widening as the
  // writes.
  @Override
  public Object messageCountByAgentId(final String agentId, final String conversationId,
      final Continuation<? super Integer> completion) {
    final String _sql = "SELECT COUNT(*) FROM AGENT_MESSAGE WHERE AGENT_ID = ? AND (CONVERSATION_ID = ? OR ? IS NULL OR ? = '')";
    // The query object comes from a pool sized for 4 arguments and goes back to it in the finally
    // below, after the cursor is closed. It must not be used once this call completes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindString(_argIndex, agentId);
    _argIndex = 2;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    _argIndex = 3;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    _argIndex = 4;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag sends the read to Room's query executor outside any transaction. execute
    // cancels the signal if the calling coroutine is cancelled.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) returns exactly one row, so the 0 fallback only covers a cursor with no rows.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, completion);
  }

  // Returns the row with this id, or null when no such row exists.
  @Override
  public Object singleMessage(final long id,
      final Continuation<? super LocalAgentMessage> completion) {
    final String _sql = "SELECT * FROM AGENT_MESSAGE WHERE id = ?";
    // A new pooled query is prepared for each call and released after the single read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LocalAgentMessage>() {
      @Override
      @Nullable
      public LocalAgentMessage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query, so the mapping does not depend
          // on the table's column order. A missing column throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "MID");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "AGENT_ID");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "CONVERSATION_ID");
          final int _cursorIndexOfAskId = CursorUtil.getColumnIndexOrThrow(_cursor, "ASK_ID");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATE_TIME");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_TYPE");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "TEXT");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS");
          final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_SEND");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_DELETE");
          final int _cursorIndexOfShareEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "SHARE_ENABLE");
          final int _cursorIndexOfPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "PLAY_PROGRESS");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "EXTENSION");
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
          final LocalAgentMessage _result;
          // Only the first row is mapped. If more rows matched, the others would be ignored.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpMid;
            _tmpMid = _cursor.getString(_cursorIndexOfMid);
            final String _tmpAgentId;
            _tmpAgentId = _cursor.getString(_cursorIndexOfAgentId);
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            final String _tmpAskId;
            _tmpAskId = _cursor.getString(_cursorIndexOfAskId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final int _tmpSubType;
            _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpSender;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSender);
            // Any non-zero integer reads as true, which mirrors the 1 and 0 the adapters write.
            _tmpSender = _tmp != 0;
            final boolean _tmpIsDelete;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
            _tmpIsDelete = _tmp_1 != 0;
            final boolean _tmpShareEnable;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfShareEnable);
            _tmpShareEnable = _tmp_2 != 0;
            final int _tmpPlayProgress;
            _tmpPlayProgress = _cursor.getInt(_cursorIndexOfPlayProgress);
            final String _tmpExtension;
            // Only EXTENSION and the DATA columns are checked for NULL. The other text columns are
            // read directly, matching the non-null way they are written.
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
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
            // The constructor arguments follow the column order used by the adapters. A new column
            // has to be added here in the same position in every reader.
            _result = new LocalAgentMessage(_tmpId,_tmpMid,_tmpAgentId,_tmpConversationId,_tmpAskId,_tmpCreateTime,_tmpSubType,_tmpText,_tmpStatus,_tmpSender,_tmpIsDelete,_tmpShareEnable,_tmpPlayProgress,_tmpExtension,_tmpData1,_tmpData2,_tmpData3,_tmpData4,_tmpData5,_tmpData6,_tmpData7,_tmpData8,_tmpData9,_tmpData10);
          } else {
            // No matching row gives null instead of an exception, so callers must handle a missing
            // message.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, completion);
  }

  // Unlike the one-shot readers, this query and its pooled statement live as long as the Flow.
  // Room runs call() again on every change to AGENT_MESSAGE, and the Flow emits null whenever the
  // row is absent or has been deleted.
  @Override
  public Flow<LocalAgentMessage> message(final long id) {
    final String _sql = "SELECT * FROM AGENT_MESSAGE WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Room watches the table names in this array. Any write to AGENT_MESSAGE, even one to a
    // different row, triggers a new query and emission.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"AGENT_MESSAGE"}, new Callable<LocalAgentMessage>() {
      @Override
      @Nullable
      public LocalAgentMessage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "MID");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "AGENT_ID");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "CONVERSATION_ID");
          final int _cursorIndexOfAskId = CursorUtil.getColumnIndexOrThrow(_cursor, "ASK_ID");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATE_TIME");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_TYPE");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "TEXT");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS");
          final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_SEND");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_DELETE");
          final int _cursorIndexOfShareEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "SHARE_ENABLE");
          final int _cursorIndexOfPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "PLAY_PROGRESS");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "EXTENSION");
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
          final LocalAgentMessage _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpMid;
            _tmpMid = _cursor.getString(_cursorIndexOfMid);
            final String _tmpAgentId;
            _tmpAgentId = _cursor.getString(_cursorIndexOfAgentId);
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            final String _tmpAskId;
            _tmpAskId = _cursor.getString(_cursorIndexOfAskId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final int _tmpSubType;
            _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpSender;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSender);
            _tmpSender = _tmp != 0;
            final boolean _tmpIsDelete;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
            _tmpIsDelete = _tmp_1 != 0;
            final boolean _tmpShareEnable;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfShareEnable);
            _tmpShareEnable = _tmp_2 != 0;
            final int _tmpPlayProgress;
            _tmpPlayProgress = _cursor.getInt(_cursorIndexOfPlayProgress);
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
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
            _result = new LocalAgentMessage(_tmpId,_tmpMid,_tmpAgentId,_tmpConversationId,_tmpAskId,_tmpCreateTime,_tmpSubType,_tmpText,_tmpStatus,_tmpSender,_tmpIsDelete,_tmpShareEnable,_tmpPlayProgress,_tmpExtension,_tmpData1,_tmpData2,_tmpData3,_tmpData4,_tmpData5,_tmpData6,_tmpData7,_tmpData8,_tmpData9,_tmpData10);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each emission. The statement stays bound for the next
          // run.
          _cursor.close();
        }
      }

      // The statement cannot be released after a single emission, so it goes back to the pool when
      // this callable object is finalized.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Picks the newest message in scope: highest CREATE_TIME first, with the higher id winning a
  // tie. For example, rows (time 5, id 3) and (time 5, id 9) return id 9, while a row at time 6
  // with id 1 would beat both.
  @Override
  public Object lastMessageByAgentId(final String agentId, final String conversationId,
      final Continuation<? super LocalAgentMessage> completion) {
    // LIMIT 1 after the two-key ordering makes the result a single row, or none.
    final String _sql = "SELECT * FROM AGENT_MESSAGE WHERE AGENT_ID = ? AND (CONVERSATION_ID = ? OR ? IS NULL OR ? = '') ORDER BY CREATE_TIME DESC, id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindString(_argIndex, agentId);
    _argIndex = 2;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    _argIndex = 3;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    _argIndex = 4;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LocalAgentMessage>() {
      @Override
      @Nullable
      public LocalAgentMessage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "MID");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "AGENT_ID");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "CONVERSATION_ID");
          final int _cursorIndexOfAskId = CursorUtil.getColumnIndexOrThrow(_cursor, "ASK_ID");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATE_TIME");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_TYPE");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "TEXT");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS");
          final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_SEND");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_DELETE");
          final int _cursorIndexOfShareEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "SHARE_ENABLE");
          final int _cursorIndexOfPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "PLAY_PROGRESS");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "EXTENSION");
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
          final LocalAgentMessage _result;
          // An empty result means the agent has no messages in scope, and null is returned.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpMid;
            _tmpMid = _cursor.getString(_cursorIndexOfMid);
            final String _tmpAgentId;
            _tmpAgentId = _cursor.getString(_cursorIndexOfAgentId);
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            final String _tmpAskId;
            _tmpAskId = _cursor.getString(_cursorIndexOfAskId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final int _tmpSubType;
            _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpSender;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSender);
            _tmpSender = _tmp != 0;
            final boolean _tmpIsDelete;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
            _tmpIsDelete = _tmp_1 != 0;
            final boolean _tmpShareEnable;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfShareEnable);
            _tmpShareEnable = _tmp_2 != 0;
            final int _tmpPlayProgress;
            _tmpPlayProgress = _cursor.getInt(_cursorIndexOfPlayProgress);
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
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
            _result = new LocalAgentMessage(_tmpId,_tmpMid,_tmpAgentId,_tmpConversationId,_tmpAskId,_tmpCreateTime,_tmpSubType,_tmpText,_tmpStatus,_tmpSender,_tmpIsDelete,_tmpShareEnable,_tmpPlayProgress,_tmpExtension,_tmpData1,_tmpData2,_tmpData3,_tmpData4,_tmpData5,_tmpData6,_tmpData7,_tmpData8,_tmpData9,_tmpData10);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, completion);
  }

  // Returns every in-scope row whose PLAY_PROGRESS is 0 or more, newest first. Rows set to -1 by
  // markMsgPlayFinishedBefore or by updateFieldsWithPlayProgress are excluded.
  @Override
  public Object getPlayingMessages(final String agentId, final String conversationId,
      final Continuation<? super List<LocalAgentMessage>> completion) {
    // PLAY_PROGRESS >= 0 separates rows still counted as playing from rows already marked -1.
    final String _sql = "SELECT * FROM AGENT_MESSAGE WHERE AGENT_ID = ? AND (CONVERSATION_ID = ? OR ? IS NULL OR ? = '') AND PLAY_PROGRESS >= 0 ORDER BY CREATE_TIME DESC, id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindString(_argIndex, agentId);
    _argIndex = 2;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    _argIndex = 3;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    _argIndex = 4;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocalAgentMessage>>() {
      @Override
      @NonNull
      public List<LocalAgentMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "MID");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "AGENT_ID");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "CONVERSATION_ID");
          final int _cursorIndexOfAskId = CursorUtil.getColumnIndexOrThrow(_cursor, "ASK_ID");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATE_TIME");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_TYPE");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "TEXT");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS");
          final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_SEND");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_DELETE");
          final int _cursorIndexOfShareEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "SHARE_ENABLE");
          final int _cursorIndexOfPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "PLAY_PROGRESS");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "EXTENSION");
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
          // The list is pre-sized to the row count. An empty result returns an empty list, not
          // null.
          final List<LocalAgentMessage> _result = new ArrayList<LocalAgentMessage>(_cursor.getCount());
          // moveToNext starts before the first row, so every matching row is mapped in the ORDER
          // BY order.
          while (_cursor.moveToNext()) {
            final LocalAgentMessage _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpMid;
            _tmpMid = _cursor.getString(_cursorIndexOfMid);
            final String _tmpAgentId;
            _tmpAgentId = _cursor.getString(_cursorIndexOfAgentId);
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            final String _tmpAskId;
            _tmpAskId = _cursor.getString(_cursorIndexOfAskId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final int _tmpSubType;
            _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpSender;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSender);
            _tmpSender = _tmp != 0;
            final boolean _tmpIsDelete;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
            _tmpIsDelete = _tmp_1 != 0;
            final boolean _tmpShareEnable;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfShareEnable);
            _tmpShareEnable = _tmp_2 != 0;
            final int _tmpPlayProgress;
            _tmpPlayProgress = _cursor.getInt(_cursorIndexOfPlayProgress);
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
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
            _item = new LocalAgentMessage(_tmpId,_tmpMid,_tmpAgentId,_tmpConversationId,_tmpAskId,_tmpCreateTime,_tmpSubType,_tmpText,_tmpStatus,_tmpSender,_tmpIsDelete,_tmpShareEnable,_tmpPlayProgress,_tmpExtension,_tmpData1,_tmpData2,_tmpData3,_tmpData4,_tmpData5,_tmpData6,_tmpData7,_tmpData8,_tmpData9,_tmpData10);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, completion);
  }

  // Returns every row of one ask, sent and received, newest first by CREATE_TIME and then id. No
  // agent or conversation filter applies.
  @Override
  public Object getAskGroupMessages(final String askId,
      final Continuation<? super List<LocalAgentMessage>> completion) {
    // The newlines and indentation in the SQL text have no effect on the query.
    final String _sql = "\n"
            + "        SELECT * FROM AGENT_MESSAGE\n"
            + "        WHERE ASK_ID = ?\n"
            + "        ORDER BY CREATE_TIME DESC, id DESC\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, askId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocalAgentMessage>>() {
      @Override
      @NonNull
      public List<LocalAgentMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "MID");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "AGENT_ID");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "CONVERSATION_ID");
          final int _cursorIndexOfAskId = CursorUtil.getColumnIndexOrThrow(_cursor, "ASK_ID");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATE_TIME");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_TYPE");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "TEXT");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS");
          final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_SEND");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_DELETE");
          final int _cursorIndexOfShareEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "SHARE_ENABLE");
          final int _cursorIndexOfPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "PLAY_PROGRESS");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "EXTENSION");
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
          // The list keeps the cursor's newest-first order. Callers that need oldest first must
          // reverse it.
          final List<LocalAgentMessage> _result = new ArrayList<LocalAgentMessage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalAgentMessage _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpMid;
            _tmpMid = _cursor.getString(_cursorIndexOfMid);
            final String _tmpAgentId;
            _tmpAgentId = _cursor.getString(_cursorIndexOfAgentId);
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            final String _tmpAskId;
            _tmpAskId = _cursor.getString(_cursorIndexOfAskId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final int _tmpSubType;
            _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpSender;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSender);
            _tmpSender = _tmp != 0;
            final boolean _tmpIsDelete;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
            _tmpIsDelete = _tmp_1 != 0;
            final boolean _tmpShareEnable;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfShareEnable);
            _tmpShareEnable = _tmp_2 != 0;
            final int _tmpPlayProgress;
            _tmpPlayProgress = _cursor.getInt(_cursorIndexOfPlayProgress);
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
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
            _item = new LocalAgentMessage(_tmpId,_tmpMid,_tmpAgentId,_tmpConversationId,_tmpAskId,_tmpCreateTime,_tmpSubType,_tmpText,_tmpStatus,_tmpSender,_tmpIsDelete,_tmpShareEnable,_tmpPlayProgress,_tmpExtension,_tmpData1,_tmpData2,_tmpData3,_tmpData4,_tmpData5,_tmpData6,_tmpData7,_tmpData8,_tmpData9,_tmpData10);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, completion);
  }

  // Returns only the sent rows (IS_SEND = 1) of the ask, newest first.
  @Override
  public Object getAskGroupSendMessages(final String askId,
      final Continuation<? super List<LocalAgentMessage>> completion) {
    // Differs from getAskGroupMessages only in the IS_SEND = 1 condition, so each result here is a
    // subset of that method's result.
    final String _sql = "\n"
            + "        SELECT * FROM AGENT_MESSAGE\n"
            + "        WHERE ASK_ID = ? AND IS_SEND = 1\n"
            + "        ORDER BY CREATE_TIME DESC, id DESC\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, askId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocalAgentMessage>>() {
      @Override
      @NonNull
      public List<LocalAgentMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "MID");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "AGENT_ID");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "CONVERSATION_ID");
          final int _cursorIndexOfAskId = CursorUtil.getColumnIndexOrThrow(_cursor, "ASK_ID");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATE_TIME");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_TYPE");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "TEXT");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS");
          final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_SEND");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_DELETE");
          final int _cursorIndexOfShareEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "SHARE_ENABLE");
          final int _cursorIndexOfPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "PLAY_PROGRESS");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "EXTENSION");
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
          final List<LocalAgentMessage> _result = new ArrayList<LocalAgentMessage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalAgentMessage _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpMid;
            _tmpMid = _cursor.getString(_cursorIndexOfMid);
            final String _tmpAgentId;
            _tmpAgentId = _cursor.getString(_cursorIndexOfAgentId);
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            final String _tmpAskId;
            _tmpAskId = _cursor.getString(_cursorIndexOfAskId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final int _tmpSubType;
            _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpSender;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSender);
            _tmpSender = _tmp != 0;
            final boolean _tmpIsDelete;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
            _tmpIsDelete = _tmp_1 != 0;
            final boolean _tmpShareEnable;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfShareEnable);
            _tmpShareEnable = _tmp_2 != 0;
            final int _tmpPlayProgress;
            _tmpPlayProgress = _cursor.getInt(_cursorIndexOfPlayProgress);
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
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
            _item = new LocalAgentMessage(_tmpId,_tmpMid,_tmpAgentId,_tmpConversationId,_tmpAskId,_tmpCreateTime,_tmpSubType,_tmpText,_tmpStatus,_tmpSender,_tmpIsDelete,_tmpShareEnable,_tmpPlayProgress,_tmpExtension,_tmpData1,_tmpData2,_tmpData3,_tmpData4,_tmpData5,_tmpData6,_tmpData7,_tmpData8,_tmpData9,_tmpData10);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, completion);
  }

  // Among the ask's rows with a smaller id, takes the one with the latest CREATE_TIME rather than
  // the largest id. For example, with currentId 10 and rows (id 4, time 900) and (id 8, time 800),
  // it returns id 4.
  @Override
  public Object getPreviousInAsk(final String askId, final long currentId,
      final Continuation<? super LocalAgentMessage> completion) {
    // The id limit selects the candidate rows and the time ordering decides which of them wins.
    final String _sql = "\n"
            + "        SELECT * FROM AGENT_MESSAGE\n"
            + "        WHERE ASK_ID = ? AND id < ?\n"
            + "        ORDER BY CREATE_TIME DESC, id DESC LIMIT 1\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, askId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, currentId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LocalAgentMessage>() {
      @Override
      @Nullable
      public LocalAgentMessage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "MID");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "AGENT_ID");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "CONVERSATION_ID");
          final int _cursorIndexOfAskId = CursorUtil.getColumnIndexOrThrow(_cursor, "ASK_ID");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATE_TIME");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_TYPE");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "TEXT");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS");
          final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_SEND");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_DELETE");
          final int _cursorIndexOfShareEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "SHARE_ENABLE");
          final int _cursorIndexOfPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "PLAY_PROGRESS");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "EXTENSION");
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
          final LocalAgentMessage _result;
          // Returns null when the ask has no row with a smaller id.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpMid;
            _tmpMid = _cursor.getString(_cursorIndexOfMid);
            final String _tmpAgentId;
            _tmpAgentId = _cursor.getString(_cursorIndexOfAgentId);
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            final String _tmpAskId;
            _tmpAskId = _cursor.getString(_cursorIndexOfAskId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final int _tmpSubType;
            _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpSender;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSender);
            _tmpSender = _tmp != 0;
            final boolean _tmpIsDelete;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
            _tmpIsDelete = _tmp_1 != 0;
            final boolean _tmpShareEnable;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfShareEnable);
            _tmpShareEnable = _tmp_2 != 0;
            final int _tmpPlayProgress;
            _tmpPlayProgress = _cursor.getInt(_cursorIndexOfPlayProgress);
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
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
            _result = new LocalAgentMessage(_tmpId,_tmpMid,_tmpAgentId,_tmpConversationId,_tmpAskId,_tmpCreateTime,_tmpSubType,_tmpText,_tmpStatus,_tmpSender,_tmpIsDelete,_tmpShareEnable,_tmpPlayProgress,_tmpExtension,_tmpData1,_tmpData2,_tmpData3,_tmpData4,_tmpData5,_tmpData6,_tmpData7,_tmpData8,_tmpData9,_tmpData10);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, completion);
  }

  // Blocking check, not suspending, that runs on the caller's thread. It returns true when the
  // agent has a sent row (IS_SEND = 1) with SUB_TYPE 2 in this ask.
  @Override
  public boolean isPromptAsk(final String agentId, final String askId) {
    final String _sql = "SELECT EXISTS(SELECT * FROM AGENT_MESSAGE WHERE AGENT_ID = ? AND ASK_ID =? AND IS_SEND = 1 AND SUB_TYPE = 2)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, agentId);
    _argIndex = 2;
    _statement.bindString(_argIndex, askId);
    // This Room check throws if a suspending transaction is in progress, before the blocking query
    // runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // EXISTS yields 0 or 1, so the result is true exactly when a matching row exists.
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
      _statement.release();
    }
  }

  // Tells whether any in-scope row has SUB_TYPE 5. conversationId is bound at all three positions
  // with bindString and no null branch, so the caller must pass a non-null value. An empty string
  // still widens the match to all of the agent's conversations.
  @Override
  public Object getAgentFinishCardMessage(final String agentId, final String conversationId,
      final Continuation<? super Boolean> completion) {
    final String _sql = "SELECT EXISTS(SELECT * FROM AGENT_MESSAGE WHERE AGENT_ID = ? AND (CONVERSATION_ID = ? OR ? IS NULL OR ? = '') AND SUB_TYPE=5)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindString(_argIndex, agentId);
    _argIndex = 2;
    // Positions 2 to 4 all take the conversation id, as in the other widening filters.
    _statement.bindString(_argIndex, conversationId);
    _argIndex = 3;
    _statement.bindString(_argIndex, conversationId);
    _argIndex = 4;
    _statement.bindString(_argIndex, conversationId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @NonNull
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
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
          _statement.release();
        }
      }
    }, completion);
  }

  // Emits the number of in-scope rows with SUB_TYPE 1 and STATUS 3. The count is recomputed after
  // each change Room reports on AGENT_MESSAGE.
  @Override
  public Flow<Integer> isGen(final String agentId, final String conversationId) {
    // The conversation filter follows the same null or empty widening as messageCountByAgentId.
    final String _sql = "SELECT COUNT(*) FROM AGENT_MESSAGE WHERE AGENT_ID = ? AND (CONVERSATION_ID = ? OR ? IS NULL OR ? = '') AND SUB_TYPE=1 AND STATUS = 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindString(_argIndex, agentId);
    _argIndex = 2;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    _argIndex = 3;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    _argIndex = 4;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    // The pooled statement stays bound while the Flow is collected, because each table change
    // re-runs this callable.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"AGENT_MESSAGE"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released when this callable is finalized, as in message().
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Returns all of the agent's rows with SUB_TYPE 5 or 6 across every conversation, newest first.
  // The list is produced again on each table change.
  @Override
  public Flow<List<LocalAgentMessage>> getCreatorVhCardMessagesFlow(final String agentId) {
    // There is no conversation condition here, so rows from every conversation of the agent appear
    // together.
    final String _sql = "\n"
            + "        SELECT * FROM AGENT_MESSAGE\n"
            + "        WHERE AGENT_ID = ?\n"
            + "        AND (SUB_TYPE = 5 OR SUB_TYPE = 6)\n"
            + "        ORDER BY CREATE_TIME DESC, id DESC\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, agentId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"AGENT_MESSAGE"}, new Callable<List<LocalAgentMessage>>() {
      @Override
      @NonNull
      public List<LocalAgentMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "MID");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "AGENT_ID");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "CONVERSATION_ID");
          final int _cursorIndexOfAskId = CursorUtil.getColumnIndexOrThrow(_cursor, "ASK_ID");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATE_TIME");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_TYPE");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "TEXT");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS");
          final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_SEND");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_DELETE");
          final int _cursorIndexOfShareEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "SHARE_ENABLE");
          final int _cursorIndexOfPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "PLAY_PROGRESS");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "EXTENSION");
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
          // An agent with no matching rows yields an empty list, not null.
          final List<LocalAgentMessage> _result = new ArrayList<LocalAgentMessage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalAgentMessage _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpMid;
            _tmpMid = _cursor.getString(_cursorIndexOfMid);
            final String _tmpAgentId;
            _tmpAgentId = _cursor.getString(_cursorIndexOfAgentId);
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            final String _tmpAskId;
            _tmpAskId = _cursor.getString(_cursorIndexOfAskId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final int _tmpSubType;
            _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpSender;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSender);
            _tmpSender = _tmp != 0;
            final boolean _tmpIsDelete;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
            _tmpIsDelete = _tmp_1 != 0;
            final boolean _tmpShareEnable;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfShareEnable);
            _tmpShareEnable = _tmp_2 != 0;
            final int _tmpPlayProgress;
            _tmpPlayProgress = _cursor.getInt(_cursorIndexOfPlayProgress);
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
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
            _item = new LocalAgentMessage(_tmpId,_tmpMid,_tmpAgentId,_tmpConversationId,_tmpAskId,_tmpCreateTime,_tmpSubType,_tmpText,_tmpStatus,_tmpSender,_tmpIsDelete,_tmpShareEnable,_tmpPlayProgress,_tmpExtension,_tmpData1,_tmpData2,_tmpData3,_tmpData4,_tmpData5,_tmpData6,_tmpData7,_tmpData8,_tmpData9,_tmpData10);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Emits the newest row of the conversation with SUB_TYPE 5 or 6, or null. CONVERSATION_ID is
  // compared directly here, so an empty string matches only rows whose stored conversation id is
  // empty.
  @Override
  public Flow<LocalAgentMessage> getLatestCreatorVhCardMessageFlow(final String agentId,
      final String conversationId) {
    // ORDER BY CREATE_TIME DESC, id DESC with LIMIT 1 selects one newest row, breaking time ties
    // by id.
    final String _sql = "\n"
            + "        SELECT * FROM AGENT_MESSAGE\n"
            + "        WHERE AGENT_ID = ?\n"
            + "        AND CONVERSATION_ID = ?\n"
            + "        AND (SUB_TYPE = 5 OR SUB_TYPE = 6)\n"
            + "        ORDER BY CREATE_TIME DESC, id DESC\n"
            + "        LIMIT 1\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, agentId);
    _argIndex = 2;
    // conversationId is bound without a null check, so it must be non-null.
    _statement.bindString(_argIndex, conversationId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"AGENT_MESSAGE"}, new Callable<LocalAgentMessage>() {
      @Override
      @Nullable
      public LocalAgentMessage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "MID");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "AGENT_ID");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "CONVERSATION_ID");
          final int _cursorIndexOfAskId = CursorUtil.getColumnIndexOrThrow(_cursor, "ASK_ID");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATE_TIME");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_TYPE");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "TEXT");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS");
          final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_SEND");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_DELETE");
          final int _cursorIndexOfShareEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "SHARE_ENABLE");
          final int _cursorIndexOfPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "PLAY_PROGRESS");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "EXTENSION");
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
          final LocalAgentMessage _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpMid;
            _tmpMid = _cursor.getString(_cursorIndexOfMid);
            final String _tmpAgentId;
            _tmpAgentId = _cursor.getString(_cursorIndexOfAgentId);
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            final String _tmpAskId;
            _tmpAskId = _cursor.getString(_cursorIndexOfAskId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final int _tmpSubType;
            _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpSender;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSender);
            _tmpSender = _tmp != 0;
            final boolean _tmpIsDelete;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
            _tmpIsDelete = _tmp_1 != 0;
            final boolean _tmpShareEnable;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfShareEnable);
            _tmpShareEnable = _tmp_2 != 0;
            final int _tmpPlayProgress;
            _tmpPlayProgress = _cursor.getInt(_cursorIndexOfPlayProgress);
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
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
            _result = new LocalAgentMessage(_tmpId,_tmpMid,_tmpAgentId,_tmpConversationId,_tmpAskId,_tmpCreateTime,_tmpSubType,_tmpText,_tmpStatus,_tmpSender,_tmpIsDelete,_tmpShareEnable,_tmpPlayProgress,_tmpExtension,_tmpData1,_tmpData2,_tmpData3,_tmpData4,_tmpData5,_tmpData6,_tmpData7,_tmpData8,_tmpData9,_tmpData10);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Fetches up to limit in-scope rows that sort strictly after the point (createTime, id) in
  // newest-first order, for paging backwards. For example, with the point (1000, 7), the rows
  // (999, 50) and (1000, 6) qualify, while (1000, 7) and (1000, 8) do not.
  @Override
  public Object queryMessagesBefore(final String agentId, final String conversationId,
      final long createTime, final long id, final int limit,
      final Continuation<? super List<LocalAgentMessage>> completion) {
    // The OR branch handles rows that share the point's time. Comparing CREATE_TIME alone would
    // skip or repeat rows at a page boundary.
    final String _sql = "\n"
            + "        SELECT * FROM AGENT_MESSAGE\n"
            + "        WHERE AGENT_ID = ?\n"
            + "        AND (CONVERSATION_ID = ? OR ? IS NULL OR ? = '')\n"
            + "        AND (\n"
            + "            CREATE_TIME < ?\n"
            + "            OR (CREATE_TIME = ? AND id < ?)\n"
            + "            )\n"
            + "        ORDER BY CREATE_TIME DESC, id DESC\n"
            + "        LIMIT ?\n"
            + "        ";
    // There are 8 arguments: the agent id, the conversation id three times, createTime twice, the
    // id and the limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    _statement.bindString(_argIndex, agentId);
    _argIndex = 2;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    _argIndex = 3;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    _argIndex = 4;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    _argIndex = 5;
    _statement.bindLong(_argIndex, createTime);
    _argIndex = 6;
    // createTime is bound a second time because the tie branch compares it again alongside the id.
    _statement.bindLong(_argIndex, createTime);
    _argIndex = 7;
    _statement.bindLong(_argIndex, id);
    _argIndex = 8;
    // SQLite treats a negative LIMIT as no limit, so -1 returns every older row. A limit of 0
    // returns an empty list.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocalAgentMessage>>() {
      @Override
      @NonNull
      public List<LocalAgentMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "MID");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "AGENT_ID");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "CONVERSATION_ID");
          final int _cursorIndexOfAskId = CursorUtil.getColumnIndexOrThrow(_cursor, "ASK_ID");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATE_TIME");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_TYPE");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "TEXT");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS");
          final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_SEND");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_DELETE");
          final int _cursorIndexOfShareEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "SHARE_ENABLE");
          final int _cursorIndexOfPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "PLAY_PROGRESS");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "EXTENSION");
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
          // The returned page is newest first. The next page starts from the last element's
          // CREATE_TIME and id.
          final List<LocalAgentMessage> _result = new ArrayList<LocalAgentMessage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalAgentMessage _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpMid;
            _tmpMid = _cursor.getString(_cursorIndexOfMid);
            final String _tmpAgentId;
            _tmpAgentId = _cursor.getString(_cursorIndexOfAgentId);
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            final String _tmpAskId;
            _tmpAskId = _cursor.getString(_cursorIndexOfAskId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final int _tmpSubType;
            _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpSender;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSender);
            _tmpSender = _tmp != 0;
            final boolean _tmpIsDelete;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
            _tmpIsDelete = _tmp_1 != 0;
            final boolean _tmpShareEnable;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfShareEnable);
            _tmpShareEnable = _tmp_2 != 0;
            final int _tmpPlayProgress;
            _tmpPlayProgress = _cursor.getInt(_cursorIndexOfPlayProgress);
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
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
            _item = new LocalAgentMessage(_tmpId,_tmpMid,_tmpAgentId,_tmpConversationId,_tmpAskId,_tmpCreateTime,_tmpSubType,_tmpText,_tmpStatus,_tmpSender,_tmpIsDelete,_tmpShareEnable,_tmpPlayProgress,_tmpExtension,_tmpData1,_tmpData2,_tmpData3,_tmpData4,_tmpData5,_tmpData6,_tmpData7,_tmpData8,_tmpData9,_tmpData10);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, completion);
  }

  // Lists the type converters this DAO needs from the database.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty, because every column maps to a SQLite integer or text value without a converter.
    return Collections.emptyList();
  }
}
