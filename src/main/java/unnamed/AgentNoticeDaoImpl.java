/*
 * Stores and reads notice rows in the AGENT_NOTICE table through Room. The constructor builds one
 * insert adapter and two reusable delete statements on the given database. addNotice, deleteAll
 * and removeNotice run their statement inside a transaction of their own. getNotice queries
 * synchronously, while exist and notice return Flows that rerun their query whenever Room reports
 * a change to AGENT_NOTICE. Cursors are closed and statements released in finally blocks; the Flow
 * queries are the exception, since their query object is released when the callable is finalized.
 */
package unnamed;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jaltabex.lxy.ai.agents.db.AgentNoticeDao;
import com.jaltabex.lxy.ai.agents.db.LocalAgentNotice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

public final class AgentNoticeDaoImpl implements AgentNoticeDao {

    /**
     * Database that every statement and query runs against; it also supplies the transaction calls
     * used by the write methods.
     */
    public final RoomDatabase db;
    /**
     * Compiled INSERT OR REPLACE for LocalAgentNotice rows; bind maps the entity's eighteen fields
     * to the placeholders in column order.
     */
    public final EntityInsertionAdapter<LocalAgentNotice> insertAdapter;
    /**
     * Reusable DELETE by id; each acquire must be paired with a release so the compiled statement
     * can be handed to the next caller.
     */
    public final SharedSQLiteStatement deleteByIdStatement;
    /**
     * Reusable DELETE with no WHERE clause, shared the same way as the delete by id.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    public AgentNoticeDaoImpl(@NonNull final RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        this.insertAdapter = new EntityInsertionAdapter<LocalAgentNotice>(roomDatabase) {
            @Override
            public void bind(@NonNull final SupportSQLiteStatement supportSQLiteStatement, @NonNull final LocalAgentNotice localAgentNotice) {
                // Position 1 goes through nullif(?, 0) in the query, so an id of 0 is inserted as
                // NULL and the database assigns the key; any other id is kept, and with OR REPLACE
                // it overwrites the row already holding that id.
                supportSQLiteStatement.bindLong(1, localAgentNotice.getId());
                supportSQLiteStatement.bindLong(2, localAgentNotice.getType());
                // Columns 3 to 6 are bound with no null check, unlike columns 8 to 18, so these
                // getters have to return non-null values.
                supportSQLiteStatement.bindString(3, localAgentNotice.getUid());
                supportSQLiteStatement.bindString(4, localAgentNotice.getNickname());
                supportSQLiteStatement.bindString(5, localAgentNotice.getHeadUrl());
                supportSQLiteStatement.bindString(6, localAgentNotice.getContentId());
                supportSQLiteStatement.bindLong(7, localAgentNotice.getTimestamp());
                // Nullable text column: a null field is written as SQL NULL. The same pattern
                // repeats for every column up to position 18.
                if (localAgentNotice.getExtension() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, localAgentNotice.getExtension());
                }
                if (localAgentNotice.getData1() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, localAgentNotice.getData1());
                }
                if (localAgentNotice.getData2() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, localAgentNotice.getData2());
                }
                if (localAgentNotice.getData3() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, localAgentNotice.getData3());
                }
                if (localAgentNotice.getData4() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, localAgentNotice.getData4());
                }
                if (localAgentNotice.getData5() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, localAgentNotice.getData5());
                }
                if (localAgentNotice.getData6() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, localAgentNotice.getData6());
                }
                if (localAgentNotice.getData7() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, localAgentNotice.getData7());
                }
                if (localAgentNotice.getData8() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindString(16, localAgentNotice.getData8());
                }
                if (localAgentNotice.getData9() == null) {
                    supportSQLiteStatement.bindNull(17);
                } else {
                    supportSQLiteStatement.bindString(17, localAgentNotice.getData9());
                }
                if (localAgentNotice.getData10() == null) {
                    supportSQLiteStatement.bindNull(18);
                } else {
                    supportSQLiteStatement.bindString(18, localAgentNotice.getData10());
                }
            }

            @Override
            @NonNull
            public String createQuery() {
                // The column list order must match the bind positions above; for example, DATA1 is
                // the ninth column and is bound at position 9.
                return "INSERT OR REPLACE INTO `AGENT_NOTICE` (`id`,`TYPE`,`UID`,`NICKNAME`,`HEAD_URL`,`CONTENT_ID`,`TIMESTAMP`,`EXTENSION`,`DATA1`,`DATA2`,`DATA3`,`DATA4`,`DATA5`,`DATA6`,`DATA7`,`DATA8`,`DATA9`,`DATA10`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM agent_notice WHERE id = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM agent_notice";
            }
        };
    }

    @Override
    public void addNotice(final LocalAgentNotice localAgentNotice) {
        // Throws if called inside a suspending Room transaction, before any work starts.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertAdapter.insert(localAgentNotice);
            // Without this mark, endTransaction rolls the insert back, which is also what happens
            // if insert throws.
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in the outer finally, so
        // it is returned even if beginTransaction or the delete throws.
        final SupportSQLiteStatement acquire = this.deleteAllStatement.acquire();
        try {
            this.db.beginTransaction();
            try {
                // An empty table simply means zero rows are affected; no error is raised.
                acquire.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.deleteAllStatement.release(acquire);
        }
    }

    @Override
    public Flow<Boolean> exist() {
        // SQL: SELECT EXISTS(SELECT 1 FROM AGENT_NOTICE)
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM AGENT_NOTICE)", 0);
        // Room reruns the callable each time the AGENT_NOTICE table is invalidated, so the Flow
        // emits a fresh value after every insert or delete.
        return CoroutinesRoom.createFlow(this.db, false, new String[]{"AGENT_NOTICE"}, new Callable<Boolean>() {
            @Override
            @NonNull
            public Boolean call() throws Exception {
                // This stays the result when the cursor has no row.
                Boolean b = Boolean.FALSE;
                final Cursor query = DBUtil.query(AgentNoticeDaoImpl.this.db, sqlQuery, false, null);
                try {
                    if (query.moveToFirst()) {
                        // EXISTS yields 1 when at least one row exists and 0 otherwise, so any
                        // nonzero value maps to true.
                        final int int1 = query.getInt(0);
                        boolean b2 = false;
                        if (int1 != 0) {
                            b2 = true;
                        }
                        b = b2;
                    }
                    return b;
                } finally {
                    query.close();
                }
            }

            @Override
            public void finalize() {
                // The query is released only when the callable is finalized, because the Flow may
                // run it many times.
                sqlQuery.release();
            }
        });
    }

    @Override
    public Long getNotice(final String s, final String s2) {
        // Only rows with TYPE 1 are matched; the two strings bind to UID and CONTENT_ID, in that
        // order.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT id FROM AGENT_NOTICE WHERE UID = ? AND CONTENT_ID = ? AND TYPE = 1", 2);
        acquire.bindString(1, s);
        acquire.bindString(2, s2);
        this.db.assertNotSuspendingTransaction();
        Long value = null;
        final Cursor query = DBUtil.query(this.db, acquire, false, null);
        try {
            // Only the first matching row is used; with no match, or with a NULL id, the method
            // returns null.
            if (query.moveToFirst() && !query.isNull(0)) {
                value = query.getLong(0);
            }
            return value;
        } finally {
            // The cursor is closed before the query is released, on both the normal and the
            // exception path.
            query.close();
            acquire.release();
        }
    }

    @Override
    public Flow<List<LocalAgentNotice>> notice() {
        // Rows come back newest first by TIMESTAMP.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM AGENT_NOTICE ORDER BY TIMESTAMP DESC", 0);
        return CoroutinesRoom.createFlow(this.db, false, new String[] { "AGENT_NOTICE" }, new Callable<List<LocalAgentNotice>>() {
            @Override
            @NonNull
            public List<LocalAgentNotice> call() throws Exception {
                final Cursor query = DBUtil.query(AgentNoticeDaoImpl.this.db, acquire, false, null);
                try {
                    // Indices are looked up by name once per run; getColumnIndexOrThrow throws if
                    // the result lacks a column, so the table schema and the entity must stay in
                    // step.
                    final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "TYPE");
                    final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "UID");
                    final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "NICKNAME");
                    final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "HEAD_URL");
                    final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "CONTENT_ID");
                    final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "TIMESTAMP");
                    final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "EXTENSION");
                    final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "DATA1");
                    final int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "DATA2");
                    final int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "DATA3");
                    final int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "DATA4");
                    final int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "DATA5");
                    final int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "DATA6");
                    final int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "DATA7");
                    final int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "DATA8");
                    final int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "DATA9");
                    final int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "DATA10");
                    // The list is sized to the row count, so it does not grow while being filled.
                    final ArrayList list = new ArrayList(query.getCount());
                    // Starting before the first row, moveToNext visits every row in turn; an empty
                    // table yields an empty list.
                    while (query.moveToNext()) {
                        // Columns id through TIMESTAMP are read directly. Columns 8 to 18 below
                        // are checked with isNull first, so a stored NULL comes back as null.
                        final long long1 = query.getLong(columnIndexOrThrow);
                        final int int1 = query.getInt(columnIndexOrThrow2);
                        final String string = query.getString(columnIndexOrThrow3);
                        final String string2 = query.getString(columnIndexOrThrow4);
                        final String string3 = query.getString(columnIndexOrThrow5);
                        final String string4 = query.getString(columnIndexOrThrow6);
                        final long long2 = query.getLong(columnIndexOrThrow7);
                        String string5;
                        if (query.isNull(columnIndexOrThrow8)) {
                            string5 = null;
                        } else {
                            string5 = query.getString(columnIndexOrThrow8);
                        }
                        String string6;
                        if (query.isNull(columnIndexOrThrow9)) {
                            string6 = null;
                        } else {
                            string6 = query.getString(columnIndexOrThrow9);
                        }
                        String string7;
                        if (query.isNull(columnIndexOrThrow10)) {
                            string7 = null;
                        } else {
                            string7 = query.getString(columnIndexOrThrow10);
                        }
                        String string8;
                        if (query.isNull(columnIndexOrThrow11)) {
                            string8 = null;
                        } else {
                            string8 = query.getString(columnIndexOrThrow11);
                        }
                        String string9;
                        if (query.isNull(columnIndexOrThrow12)) {
                            string9 = null;
                        } else {
                            string9 = query.getString(columnIndexOrThrow12);
                        }
                        String string10;
                        if (query.isNull(columnIndexOrThrow13)) {
                            string10 = null;
                        } else {
                            string10 = query.getString(columnIndexOrThrow13);
                        }
                        String string11;
                        if (query.isNull(columnIndexOrThrow14)) {
                            string11 = null;
                        } else {
                            string11 = query.getString(columnIndexOrThrow14);
                        }
                        String string12;
                        if (query.isNull(columnIndexOrThrow15)) {
                            string12 = null;
                        } else {
                            string12 = query.getString(columnIndexOrThrow15);
                        }
                        String string13;
                        if (query.isNull(columnIndexOrThrow16)) {
                            string13 = null;
                        } else {
                            string13 = query.getString(columnIndexOrThrow16);
                        }
                        String string14;
                        if (query.isNull(columnIndexOrThrow17)) {
                            string14 = null;
                        } else {
                            string14 = query.getString(columnIndexOrThrow17);
                        }
                        String string15;
                        if (query.isNull(columnIndexOrThrow18)) {
                            string15 = null;
                        } else {
                            string15 = query.getString(columnIndexOrThrow18);
                        }
                        // Arguments must follow the constructor's parameter order, which matches
                        // the column order of the INSERT.
                        list.add(new LocalAgentNotice(long1, int1, string, string2, string3, string4, long2, string5, string6, string7, string8, string9, string10, string11, string12, string13, string14, string15));
                    }
                    return (List<LocalAgentNotice>)list;
                } finally {
                    query.close();
                }
            }

            @Override
            public void finalize() {
                acquire.release();
            }
        });
    }

    @Override
    public void removeNotice(final long n) {
        this.db.assertNotSuspendingTransaction();
        // Binds the id for this call; an id with no matching row deletes nothing and raises no
        // error.
        final SupportSQLiteStatement acquire = this.deleteByIdStatement.acquire();
        acquire.bindLong(1, n);
        try {
            this.db.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            // Returns the statement so the next call can reuse it.
            this.deleteByIdStatement.release(acquire);
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Returns an empty list: every column maps directly to a long, int or String.
        return Collections.emptyList();
    }
}
