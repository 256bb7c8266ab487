/*
 * Persists LocalAgentThread rows in the AGENT_THREAD table, looked up by AGENT_ID, with 17 columns
 * in a fixed order. The constructor builds one insertion adapter and two reusable statements that
 * the suspend methods share. Each suspend method wraps its work in a Callable passed to
 * CoroutinesRoom.execute: writes run inside an explicit transaction, and single reads use a pooled
 * RoomSQLiteQuery that is released when the read ends. allThreads instead returns a Flow that
 * re-runs its query after the table changes, and it keeps its query object alive until the
 * callable is finalized. Any column change must be made in step across the insert column list, the
 * bind indexes and both cursor mappings.
 */
package unnamed;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jaltabex.lxy.ai.agents.db.AgentThreadDao;
import com.jaltabex.lxy.ai.agents.db.LocalAgentThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class RoomAgentThreadDao implements AgentThreadDao {
  /**
   * Database handle that every query and transaction here runs against; the adapter and shared
   * statements below are built on it.
   */
  public final RoomDatabase __db;

  /**
   * Binds one LocalAgentThread into the 17-placeholder insert; both insert overloads use it.
   */
  public final EntityInsertionAdapter<LocalAgentThread> __insertionAdapterOfLocalAgentThread;

  /**
   * Reusable statement that zeroes one thread's unread count; callers acquire it, bind, execute,
   * then release it.
   */
  public final SharedSQLiteStatement __preparedStmtOfClearUnread;

  /**
   * Reusable statement that deletes by agent id, with the same acquire, bind and release protocol
   * as the unread-count statement.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteThread;

  /**
   * Only wires up the adapter and the two shared statements; no SQL runs until a DAO method is
   * called.
   */
  public RoomAgentThreadDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalAgentThread = new EntityInsertionAdapter<LocalAgentThread>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With INSERT OR REPLACE, a row that collides on a unique or primary-key constraint is
        // deleted by SQLite and the new row is inserted in its place, so re-inserting a thread
        // overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `AGENT_THREAD` (`AGENT_ID`,`AGENT_NAME`,`ICON_URL`,`LATEST_MESSAGE`,`UNREAD_COUNT`,`UPDATE_TIME`,`STATE`,`DATA1`,`DATA2`,`DATA3`,`DATA4`,`DATA5`,`DATA6`,`DATA7`,`DATA8`,`DATA9`,`DATA10`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull LocalAgentThread value) {
        // Placeholders are 1-based and follow the column list above; for example AGENT_NAME is the
        // second column, so it binds to 2. The agent id is bound with no null branch, unlike the
        // optional text columns.
        stmt.bindString(1, value.getAgentId());
        // Optional text columns take an explicit bindNull because bindString is meant for non-null
        // values, so a null field is stored as SQL NULL.
        if (value.getAgentName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAgentName());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIconUrl());
        }
        if (value.getLatestMessage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLatestMessage());
        }
        // Unread count, update time and state are primitives, so they are bound with bindLong and
        // never need a null branch.
        stmt.bindLong(5, value.getUnreadCount());
        stmt.bindLong(6, value.getUpdateTime());
        stmt.bindLong(7, value.getState());
        // DATA1 through DATA10 take placeholders 8 through 17 in order; DATA5, for example, is the
        // twelfth column and binds to 12.
        if (value.getData1() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getData1());
        }
        if (value.getData2() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getData2());
        }
        if (value.getData3() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getData3());
        }
        if (value.getData4() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getData4());
        }
        if (value.getData5() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getData5());
        }
        if (value.getData6() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getData6());
        }
        if (value.getData7() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getData7());
        }
        if (value.getData8() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getData8());
        }
        if (value.getData9() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getData9());
        }
        if (value.getData10() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getData10());
        }
      }
    };
    // Only the agent id is a parameter; the new value 0 is fixed in the SQL.
    this.__preparedStmtOfClearUnread = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE AGENT_THREAD SET UNREAD_COUNT = 0 WHERE AGENT_ID = ?";
        return _query;
      }
    };
    // Removes every row whose AGENT_ID equals the bound value; if no row matches, nothing changes
    // and no error is raised.
    this.__preparedStmtOfDeleteThread = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM AGENT_THREAD WHERE AGENT_ID = ?";
        return _query;
      }
    };
  }

  /**
   * Bulk insert for a Kotlin suspend caller, so in Java it takes an extra Continuation parameter
   * and returns Object.
   */
  @Override
  public Object insert(final List<LocalAgentThread> threads,
      final Continuation<? super Unit> continuation) {
    // The true flag tells Room the callable runs as a transaction, so it is dispatched accordingly
    // before the explicit begin below.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The explicit transaction makes the batch atomic: if any row throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row of the list.
        __db.beginTransaction();
        try {
          // Writes each element in iteration order through the replace statement; an empty list
          // writes nothing and the transaction still commits.
          __insertionAdapterOfLocalAgentThread.insert(threads);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on every path and commits only if the transaction was marked successful first.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Sets UNREAD_COUNT to 0 for the thread with this agent id; an unknown id changes zero rows and
   * still completes normally.
   */
  @Override
  public Object clearRead(final String agentId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement taken here must go back through release in the outer finally, even when
        // the update or the transaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearUnread.acquire();
        int _argIndex = 1;
        // Bound before the transaction opens; index 1 is the only placeholder.
        _stmt.bindString(_argIndex, agentId);
        try {
          __db.beginTransaction();
          try {
            // The affected-row count returned here is discarded, so callers cannot tell whether a
            // row matched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearUnread.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Removes the thread with this agent id using the same acquire, bind, transaction and release
   * sequence as clearRead.
   */
  @Override
  public Object delete(final String agentId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Acquired outside the try so that release in the finally is reached only for a statement
        // that was actually handed out.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteThread.acquire();
        int _argIndex = 1;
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
          __preparedStmtOfDeleteThread.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Loads one thread by agent id and resolves to null when no row matches.
   */
  @Override
  public Object get(final String agentId, final Continuation<? super LocalAgentThread> continuation) {
    final String _sql = "SELECT * FROM AGENT_THREAD WHERE AGENT_ID = ?";
    // The pooled query object is sized for one argument and is bound here, before the callable
    // runs; it is released in the callable's finally, so each call to get uses it exactly once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, agentId);
    // Passed to execute so that cancelling the calling coroutine can also cancel the running
    // query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LocalAgentThread>() {
      @Override
      @Nullable
      public LocalAgentThread call() throws Exception {
        // false means the cursor is not copied, so it must be closed in the finally below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name instead of position, so SELECT * works whatever the table's
          // physical column order is; a missing column throws before any row is read.
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "AGENT_ID");
          final int _cursorIndexOfAgentName = CursorUtil.getColumnIndexOrThrow(_cursor, "AGENT_NAME");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ICON_URL");
          final int _cursorIndexOfLatestMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "LATEST_MESSAGE");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "UNREAD_COUNT");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "UPDATE_TIME");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "STATE");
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
          final LocalAgentThread _result;
          // Only the first row is mapped; when moveToFirst is false there is no match and the
          // result is null.
          if (_cursor.moveToFirst()) {
            final String _tmpAgentId;
            _tmpAgentId = _cursor.getString(_cursorIndexOfAgentId);
            final String _tmpAgentName;
            // Each optional text column is checked with isNull before getString, so SQL NULL comes
            // back as a null field, matching how the adapter stored it.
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
            final String _tmpLatestMessage;
            if (_cursor.isNull(_cursorIndexOfLatestMessage)) {
              _tmpLatestMessage = null;
            } else {
              _tmpLatestMessage = _cursor.getString(_cursorIndexOfLatestMessage);
            }
            // The numeric columns are read without null checks, which matches the primitive fields
            // the adapter always binds.
            final int _tmpUnreadCount;
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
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
            // The constructor arguments follow the same 17-column order as the insert statement.
            _result = new LocalAgentThread(_tmpAgentId,_tmpAgentName,_tmpIconUrl,_tmpLatestMessage,_tmpUnreadCount,_tmpUpdateTime,_tmpState,_tmpData1,_tmpData2,_tmpData3,_tmpData4,_tmpData5,_tmpData6,_tmpData7,_tmpData8,_tmpData9,_tmpData10);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released on every path, including when
          // mapping a column throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Reports whether any row has this agent id without loading its columns.
   */
  @Override
  public Object isExist(final String agentId, final Continuation<? super Boolean> continuation) {
    // EXISTS yields a single row with one column holding 1 when a matching row is stored and 0
    // when none is.
    final String _sql = "SELECT EXISTS(SELECT * FROM AGENT_THREAD WHERE AGENT_ID = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, agentId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @NonNull
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          // moveToFirst is expected to succeed for an EXISTS query; the else branch still falls
          // back to false for an empty cursor.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // Column 0 is the EXISTS value, and any nonzero value maps to true.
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
    }, continuation);
  }

  /**
   * Inserts a single thread in its own transaction and resolves to the row id that SQLite reports
   * for the written row.
   */
  @Override
  public Object insert(final LocalAgentThread thread, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // With REPLACE, a conflicting old row is deleted first, so the returned id belongs to
          // the newly written row.
          Long _result = __insertionAdapterOfLocalAgentThread.insertAndReturnId(thread);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns a Flow of all threads, most recently updated first, that runs its query again whenever
   * AGENT_THREAD is invalidated.
   */
  @Override
  public Flow<List<LocalAgentThread>> allThreads() {
    // Descending UPDATE_TIME puts the latest thread first; update times 300, 100 and 200 come out
    // as 300, 200, 100. Rows with equal times have no defined order.
    final String _sql = "SELECT * FROM AGENT_THREAD ORDER BY UPDATE_TIME DESC";
    // There are no bind arguments. This one query object is reused for every re-run of the flow,
    // which is why it is not released after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list tells Room which invalidations trigger a re-run, so a write through this DAO,
    // such as insert or delete, makes collectors receive a fresh list.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"AGENT_THREAD"}, new Callable<List<LocalAgentThread>>() {
      @Override
      @NonNull
      public List<LocalAgentThread> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "AGENT_ID");
          final int _cursorIndexOfAgentName = CursorUtil.getColumnIndexOrThrow(_cursor, "AGENT_NAME");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ICON_URL");
          final int _cursorIndexOfLatestMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "LATEST_MESSAGE");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "UNREAD_COUNT");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "UPDATE_TIME");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "STATE");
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
          // Presized to the cursor's row count; an empty table gives an empty list, never null.
          final List<LocalAgentThread> _result = new ArrayList<LocalAgentThread>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once in the SQL
          // order.
          while(_cursor.moveToNext()) {
            final LocalAgentThread _item;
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
            final String _tmpLatestMessage;
            if (_cursor.isNull(_cursorIndexOfLatestMessage)) {
              _tmpLatestMessage = null;
            } else {
              _tmpLatestMessage = _cursor.getString(_cursorIndexOfLatestMessage);
            }
            final int _tmpUnreadCount;
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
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
            // One entity is built per row, with the same argument order as in get.
            _item = new LocalAgentThread(_tmpAgentId,_tmpAgentName,_tmpIconUrl,_tmpLatestMessage,_tmpUnreadCount,_tmpUpdateTime,_tmpState,_tmpData1,_tmpData2,_tmpData3,_tmpData4,_tmpData5,_tmpData6,_tmpData7,_tmpData8,_tmpData9,_tmpData10);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the query object has to survive for the next
          // emission.
          _cursor.close();
        }
      }

      // Releases the shared query object once the callable is garbage collected, since no single
      // point after the flow's last re-run is available for it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list because every column maps directly to a String, int or long, so no type
   * converters are involved.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
