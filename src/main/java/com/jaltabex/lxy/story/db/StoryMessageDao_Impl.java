package com.jaltabex.lxy.story.db;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of StoryMessageDao over tb_story_message, written by hand in the shape
 * Room's annotation processor gives. Each query's SQL is the one its @Query names.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StoryMessageDao_Impl implements StoryMessageDao {
  public final RoomDatabase __db;

  // The list insert has no conflict strategy (ABORT); the single insert replaces a row of the
  // same msgId.
  public final EntityInsertionAdapter<StoryMessage> __insertionAdapterOfStoryMessage;

  public final EntityInsertionAdapter<StoryMessage> __insertionAdapterOfStoryMessage_1;

  public final SharedSQLiteStatement __preparedStmtOfClearTable;

  public final SharedSQLiteStatement __preparedStmtOfDeleteMsgById;

  public final SharedSQLiteStatement __preparedStmtOfUpdateAllToRead;

  public StoryMessageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStoryMessage = insertion(__db, "ABORT");
    this.__insertionAdapterOfStoryMessage_1 = insertion(__db, "REPLACE");
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from tb_story_message";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMsgById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from tb_story_message where msgId == ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAllToRead = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "update tb_story_message set hasRead=1 where hasRead == 0";
        return _query;
      }
    };
  }

  @Override
  public Object insertMsg(final List<StoryMessage> msgList,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfStoryMessage.insert(msgList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertMsg(final StoryMessage msg,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfStoryMessage_1.insert(msg);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object clearTable(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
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
          __preparedStmtOfClearTable.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteMsgById(final String id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMsgById.acquire();
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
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
          __preparedStmtOfDeleteMsgById.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateAllToRead(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllToRead.acquire();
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
          __preparedStmtOfUpdateAllToRead.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<StoryMessage>> queryAllMsg() {
    final String _sql = "select * from tb_story_message order by createTimestamp desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"tb_story_message"}, new Callable<List<StoryMessage>>() {
      @Override
      @NonNull
      public List<StoryMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfHasRead = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRead");
            final int _cursorIndexOfTimeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStr");
            final int _cursorIndexOfContentUid = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUid");
            final int _cursorIndexOfUserAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "userAvatarUrl");
            final int _cursorIndexOfUserNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "userNickName");
            final int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "storyId");
            final int _cursorIndexOfStoryUid = CursorUtil.getColumnIndexOrThrow(_cursor, "storyUid");
            final int _cursorIndexOfStoryPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "storyPicUrl");
            final int _cursorIndexOfExtraStr = CursorUtil.getColumnIndexOrThrow(_cursor, "extraStr");
            final int _cursorIndexOfCreateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimestamp");
            final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
          final List<StoryMessage> _result = new ArrayList<StoryMessage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final StoryMessage _item;
              final String _tmpMsgId;
              _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
              final int _tmpMsgType;
              _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
              final String _tmpContent;
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
              final int _tmpHasRead;
              _tmpHasRead = _cursor.getInt(_cursorIndexOfHasRead);
              final String _tmpTimeStr;
              if (_cursor.isNull(_cursorIndexOfTimeStr)) {
                _tmpTimeStr = null;
              } else {
                _tmpTimeStr = _cursor.getString(_cursorIndexOfTimeStr);
              }
              final String _tmpContentUid;
              if (_cursor.isNull(_cursorIndexOfContentUid)) {
                _tmpContentUid = null;
              } else {
                _tmpContentUid = _cursor.getString(_cursorIndexOfContentUid);
              }
              final String _tmpUserAvatarUrl;
              if (_cursor.isNull(_cursorIndexOfUserAvatarUrl)) {
                _tmpUserAvatarUrl = null;
              } else {
                _tmpUserAvatarUrl = _cursor.getString(_cursorIndexOfUserAvatarUrl);
              }
              final String _tmpUserNickName;
              if (_cursor.isNull(_cursorIndexOfUserNickName)) {
                _tmpUserNickName = null;
              } else {
                _tmpUserNickName = _cursor.getString(_cursorIndexOfUserNickName);
              }
              final String _tmpStoryId;
              if (_cursor.isNull(_cursorIndexOfStoryId)) {
                _tmpStoryId = null;
              } else {
                _tmpStoryId = _cursor.getString(_cursorIndexOfStoryId);
              }
              final String _tmpStoryUid;
              if (_cursor.isNull(_cursorIndexOfStoryUid)) {
                _tmpStoryUid = null;
              } else {
                _tmpStoryUid = _cursor.getString(_cursorIndexOfStoryUid);
              }
              final String _tmpStoryPicUrl;
              if (_cursor.isNull(_cursorIndexOfStoryPicUrl)) {
                _tmpStoryPicUrl = null;
              } else {
                _tmpStoryPicUrl = _cursor.getString(_cursorIndexOfStoryPicUrl);
              }
              final String _tmpExtraStr;
              if (_cursor.isNull(_cursorIndexOfExtraStr)) {
                _tmpExtraStr = null;
              } else {
                _tmpExtraStr = _cursor.getString(_cursorIndexOfExtraStr);
              }
              final long _tmpCreateTimestamp;
              _tmpCreateTimestamp = _cursor.getLong(_cursorIndexOfCreateTimestamp);
              final long _tmpUpdateTimestamp;
              _tmpUpdateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
            _item = new StoryMessage(_tmpMsgId,_tmpMsgType,_tmpContent,_tmpHasRead,_tmpTimeStr,_tmpContentUid,_tmpUserAvatarUrl,_tmpUserNickName,_tmpStoryId,_tmpStoryUid,_tmpStoryPicUrl,_tmpExtraStr,_tmpCreateTimestamp,_tmpUpdateTimestamp);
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

  @Override
  public Flow<Integer> queryAllUnReadMsgCount() {
    final String _sql = "select count(*) AS 'count of unReadMsg' from tb_story_message where hasRead == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"tb_story_message"}, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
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

  @Override
  public Object fetchAllUnReadMsgCount(final Continuation<? super Integer> $completion) {
    final String _sql = "select count(*) AS 'count of unReadMsg' from tb_story_message where hasRead == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /** The insert of a row with the conflict rule given ("ABORT" for the list, "REPLACE" for one). */
  private static EntityInsertionAdapter<StoryMessage> insertion(@NonNull final RoomDatabase __db,
      final String onConflict) {
    return new EntityInsertionAdapter<StoryMessage>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR " + onConflict + " INTO `tb_story_message` (`msgId`,`msgType`,`content`,`hasRead`,`timeStr`,`contentUid`,`userAvatarUrl`,`userNickName`,`storyId`,`storyUid`,`storyPicUrl`,`extraStr`,`createTimestamp`,`updateTimestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final StoryMessage entity) {
          statement.bindString(1, entity.getMsgId());
          statement.bindLong(2, entity.getMsgType());
          statement.bindString(3, entity.getContent());
          statement.bindLong(4, entity.getHasRead());
          if (entity.getTimeStr() == null) {
            statement.bindNull(5);
          } else {
            statement.bindString(5, entity.getTimeStr());
          }
          if (entity.getContentUid() == null) {
            statement.bindNull(6);
          } else {
            statement.bindString(6, entity.getContentUid());
          }
          if (entity.getUserAvatarUrl() == null) {
            statement.bindNull(7);
          } else {
            statement.bindString(7, entity.getUserAvatarUrl());
          }
          if (entity.getUserNickName() == null) {
            statement.bindNull(8);
          } else {
            statement.bindString(8, entity.getUserNickName());
          }
          if (entity.getStoryId() == null) {
            statement.bindNull(9);
          } else {
            statement.bindString(9, entity.getStoryId());
          }
          if (entity.getStoryUid() == null) {
            statement.bindNull(10);
          } else {
            statement.bindString(10, entity.getStoryUid());
          }
          if (entity.getStoryPicUrl() == null) {
            statement.bindNull(11);
          } else {
            statement.bindString(11, entity.getStoryPicUrl());
          }
          if (entity.getExtraStr() == null) {
            statement.bindNull(12);
          } else {
            statement.bindString(12, entity.getExtraStr());
          }
          statement.bindLong(13, entity.getCreateTimestamp());
          statement.bindLong(14, entity.getUpdateTimestamp());
      }
    };
  }
}
