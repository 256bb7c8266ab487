/*
 * Runs the SQL behind SdpDao against four tables of identical shape, events_1 to events_4, each
 * holding an integer id and a nullable eventMessage text. Every table gets its own insert, delete,
 * count and query method, all written the same way. Inserts and deletes run inside a transaction
 * that commits only when the statement finishes without throwing, while counts and queries open a
 * cursor and release it in a finally block. Insert adapters and delete statements are built once
 * in the constructor and reused across calls, so each acquire must be paired with a release. Query
 * results from any table are mapped to the plain EventData type.
 */
package com.velvilor.analytics.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class SdpDao_Impl implements SdpDao {
    /**
     * The database that every statement, transaction and query here runs against;
     * SdpDataBase_Impl.eventDao passes itself in.
     */
    private final RoomDatabase db;

    /**
     * One insertion adapter per table, each holding its INSERT text and the code that binds one
     * entity to it.
     */
    private final EntityInsertionAdapter insertionAdapterOfEventDataOne;

    private final EntityInsertionAdapter insertionAdapterOfEventDataTwo;

    private final EntityInsertionAdapter insertionAdapterOfEventDataThree;

    private final EntityInsertionAdapter insertionAdapterOfEventDataFour;

    /**
     * One reusable DELETE statement per table, borrowed through acquire and returned through
     * release on each call.
     */
    private final SharedSQLiteStatement preparedStmtOfDelete_events_1;

    private final SharedSQLiteStatement preparedStmtOfDelete_events_2;

    private final SharedSQLiteStatement preparedStmtOfDelete_events_3;

    private final SharedSQLiteStatement preparedStmtOfDelete_events_4;

    public SdpDao_Impl(RoomDatabase __db) {
        this.db = __db;
        this.insertionAdapterOfEventDataOne = new EntityInsertionAdapter<EventDataOne>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL so the AUTOINCREMENT key picks the next
                // id, while a nonzero id that already exists makes OR REPLACE overwrite that row;
                // for example, id 0 on a table whose highest id so far is 7 stores row 8.
                return "INSERT OR REPLACE INTO `events_1`(`id`,`eventMessage`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EventDataOne value) {
                // Position 1 is the id and position 2 the message, matching the column order in
                // createQuery.
                stmt.bindLong(1, value.getId());
                // A null message is stored as SQL NULL, which the nullable eventMessage column
                // allows.
                if (value.getEventMessage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getEventMessage());
                }
            }
        };
        this.insertionAdapterOfEventDataTwo = new EntityInsertionAdapter<EventDataTwo>(__db) {
            @Override
            public String createQuery() {
                // Same insert rule as events_1, aimed at events_2.
                return "INSERT OR REPLACE INTO `events_2`(`id`,`eventMessage`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EventDataTwo value) {
                stmt.bindLong(1, value.getId());
                if (value.getEventMessage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getEventMessage());
                }
            }
        };
        this.insertionAdapterOfEventDataThree = new EntityInsertionAdapter<EventDataThree>(__db) {
            @Override
            public String createQuery() {
                // Same insert rule as events_1, aimed at events_3.
                return "INSERT OR REPLACE INTO `events_3`(`id`,`eventMessage`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EventDataThree value) {
                stmt.bindLong(1, value.getId());
                if (value.getEventMessage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getEventMessage());
                }
            }
        };
        this.insertionAdapterOfEventDataFour = new EntityInsertionAdapter<EventDataFour>(__db) {
            @Override
            public String createQuery() {
                // Same insert rule as events_1, aimed at events_4.
                return "INSERT OR REPLACE INTO `events_4`(`id`,`eventMessage`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EventDataFour value) {
                stmt.bindLong(1, value.getId());
                if (value.getEventMessage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getEventMessage());
                }
            }
        };
        this.preparedStmtOfDelete_events_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row whose id is at or below the bound value, so one call clears
                // all rows from the lowest id up to it rather than a single row.
                String _query = "DELETE FROM events_1 WHERE id <= ?";
                return _query;
            }
        };
        this.preparedStmtOfDelete_events_2 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM events_2 WHERE id <= ?";
                return _query;
            }
        };
        this.preparedStmtOfDelete_events_3 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM events_3 WHERE id <= ?";
                return _query;
            }
        };
        this.preparedStmtOfDelete_events_4 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM events_4 WHERE id <= ?";
                return _query;
            }
        };
    }

    @Override
    public int delete_events_1(int last_id) {
        // The shared statement is taken before the transaction begins and handed back in finally,
        // so the next call can reuse it even if this one throws.
        final SupportSQLiteStatement _stmt = preparedStmtOfDelete_events_1.acquire();
        db.beginTransaction();
        try {
            // For example, last_id 6 on a table with ids 3 to 9 deletes ids 3, 4, 5 and 6.
            _stmt.bindLong(1, last_id);
            // The result is the number of rows deleted, which DatabaseHelper logs.
            final int _result = _stmt.executeUpdateDelete();
            // Success is marked only after the delete, so an exception skips this line and
            // endTransaction rolls the delete back.
            db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs whether or not the delete threw, so the transaction is closed on every path.
            db.endTransaction();
            preparedStmtOfDelete_events_1.release(_stmt);
        }
    }

    @Override
    public int delete_events_2(int last_id) {
        // Same steps as delete_events_1, against events_2.
        final SupportSQLiteStatement _stmt = preparedStmtOfDelete_events_2.acquire();
        db.beginTransaction();
        try {
            _stmt.bindLong(1, last_id);
            final int _result = _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
            preparedStmtOfDelete_events_2.release(_stmt);
        }
    }

    @Override
    public int delete_events_3(int last_id) {
        // Same steps as delete_events_1, against events_3.
        final SupportSQLiteStatement _stmt = preparedStmtOfDelete_events_3.acquire();
        db.beginTransaction();
        try {
            _stmt.bindLong(1, last_id);
            final int _result = _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
            preparedStmtOfDelete_events_3.release(_stmt);
        }
    }

    @Override
    public int delete_events_4(int last_id)  {
        // Same steps as delete_events_1, against events_4.
        final SupportSQLiteStatement _stmt = preparedStmtOfDelete_events_4.acquire();
        db.beginTransaction();
        try {
            _stmt.bindLong(1, last_id);
            final int _result = _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
            preparedStmtOfDelete_events_4.release(_stmt);
        }
    }

    @Override
    public int getCountEvents1() {
        // id is NOT NULL in the schema, so COUNT(id) equals the number of rows.
        final String _sql = "SELECT COUNT(id) FROM events_1";
        // No arguments are bound because this SQL has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = db.query(_statement);
        try {
            final int _result;
            // An aggregate query without GROUP BY yields exactly one row, so the zero branch only
            // covers an empty cursor.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed and the query object released even when reading fails.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getCountEvents2() {
        // Same count as events_1, on events_2.
        final String _sql = "SELECT COUNT(id) FROM events_2";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = db.query(_statement);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getCountEvents3() {
        // Same count as events_1, on events_3.
        final String _sql = "SELECT COUNT(id) FROM events_3";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = db.query(_statement);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getCountEvents4() {
        // Same count as events_1, on events_4.
        final String _sql = "SELECT COUNT(id) FROM events_4";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = db.query(_statement);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert_events_1(EventDataOne... args) {
        // The whole varargs array goes into one transaction, so either every given event is stored
        // or, on an exception, none are.
        db.beginTransaction();
        try {
            // DatabaseHelper.addJSON passes a one-element array here.
            insertionAdapterOfEventDataOne.insert(args);
            db.setTransactionSuccessful();
        } finally {
            // Commits if setTransactionSuccessful ran, otherwise rolls back.
            db.endTransaction();
        }
    }

    @Override
    public void insert_events_2(EventDataTwo... args) {
        // Same transaction pattern as insert_events_1, for events_2.
        db.beginTransaction();
        try {
            insertionAdapterOfEventDataTwo.insert(args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void insert_events_3(EventDataThree... args) {
        // Same transaction pattern as insert_events_1, for events_3.
        db.beginTransaction();
        try {
            insertionAdapterOfEventDataThree.insert(args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void insert_events_4(EventDataFour... args) {
        // Same transaction pattern as insert_events_1, for events_4.
        db.beginTransaction();
        try {
            insertionAdapterOfEventDataFour.insert(args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<EventData> query_events_1(int limit) {
        // With no ORDER BY, rows come back in whatever order SQLite returns them, and a limit of 0
        // yields an empty list.
        final String _sql = "SELECT * FROM events_1 limit ?";
        // One argument slot is reserved for the LIMIT placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        final Cursor _cursor = db.query(_statement);
        try {
            // Column positions are looked up once by name; a missing column throws
            // IllegalArgumentException instead of reading the wrong field.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfEventMessage = _cursor.getColumnIndexOrThrow("eventMessage");
            // The list is presized to the cursor's row count, which is at most limit.
            final List<EventData> _result = new ArrayList<EventData>(_cursor.getCount());
            // The cursor starts before the first row, so the loop visits each row once and stops
            // after the last.
            while(_cursor.moveToNext()) {
                final EventData _item;
                // Each row becomes a new EventData carrying its id and message, whichever table
                // was queried.
                _item = new EventData();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpEventMessage;
                // getString returns null for a NULL message, so items can carry a null
                // eventMessage.
                _tmpEventMessage = _cursor.getString(_cursorIndexOfEventMessage);
                _item.setEventMessage(_tmpEventMessage);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<EventData> query_events_2(int limit) {
        // Same query and mapping as query_events_1, on events_2.
        final String _sql = "SELECT * FROM events_2 limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        final Cursor _cursor = db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfEventMessage = _cursor.getColumnIndexOrThrow("eventMessage");
            final List<EventData> _result = new ArrayList<EventData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final EventData _item;
                _item = new EventData();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpEventMessage;
                _tmpEventMessage = _cursor.getString(_cursorIndexOfEventMessage);
                _item.setEventMessage(_tmpEventMessage);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<EventData> query_events_3(int limit) {
        // Same query and mapping as query_events_1, on events_3.
        final String _sql = "SELECT * FROM events_3 limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        final Cursor _cursor = db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfEventMessage = _cursor.getColumnIndexOrThrow("eventMessage");
            final List<EventData> _result = new ArrayList<EventData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final EventData _item;
                _item = new EventData();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpEventMessage;
                _tmpEventMessage = _cursor.getString(_cursorIndexOfEventMessage);
                _item.setEventMessage(_tmpEventMessage);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<EventData> query_events_4(int limit) {
        // Same query and mapping as query_events_1, on events_4.
        final String _sql = "SELECT * FROM events_4 limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        final Cursor _cursor = db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfEventMessage = _cursor.getColumnIndexOrThrow("eventMessage");
            final List<EventData> _result = new ArrayList<EventData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final EventData _item;
                _item = new EventData();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpEventMessage;
                _tmpEventMessage = _cursor.getString(_cursorIndexOfEventMessage);
                _item.setEventMessage(_tmpEventMessage);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Runs even when mapping a row throws, so the query object is returned for reuse.
            _statement.release();
        }
    }
}
