package unnamed;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jaltabex.lxy.storage.orm.dao.room.app.GLoginedUserDao;
import com.jaltabex.lxy.storage.orm.entitas.room.app.GLoginedUser;

import java.util.Collections;
import java.util.List;

/**
 * Implementation of GLoginedUserDao in the form Room generates it (the build runs no annotation
 * processor, so it is kept as source).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GLoginedUserDaoImpl implements GLoginedUserDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<GLoginedUser> __insertionAdapterOfGLoginedUser;

    public GLoginedUserDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfGLoginedUser = new EntityInsertionAdapter<GLoginedUser>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `g_logined_user` (`uid`,`info`) VALUES (?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                                @NonNull final GLoginedUser entity) {
                statement.bindString(1, entity.getUid());
                statement.bindString(2, entity.getInfo());
            }
        };
    }

    @Override
    public void insert(final GLoginedUser user) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfGLoginedUser.insert(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public GLoginedUser find(final String uid) {
        final String _sql = "select * from g_logined_user where uid=? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
            final GLoginedUser _result;
            if (_cursor.moveToFirst()) {
                _result = new GLoginedUser();
                _result.setUid(_cursor.getString(_cursorIndexOfUid));
                _result.setInfo(_cursor.getString(_cursorIndexOfInfo));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @NonNull
    public static List<Class<?>> converters() {
        return Collections.emptyList();
    }
}
