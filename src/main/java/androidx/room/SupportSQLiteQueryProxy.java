/*
 * Wraps a SupportSQLiteQuery and forwards binding and argument count to it; getSql goes through
 * getMySql, which returns the wrapped SQL unchanged, so a subclass overriding getMySql changes
 * only the SQL text.
 */
package androidx.room;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public class SupportSQLiteQueryProxy implements SupportSQLiteQuery {
    private final SupportSQLiteQuery _sql;

    public SupportSQLiteQueryProxy(SupportSQLiteQuery supportSQLiteQuery) {
        this._sql = supportSQLiteQuery;
    }

    @Override
    @NonNull
    public String getSql() {
        return getMySql();
    }

    @Override
    public void bindTo(SupportSQLiteProgram supportSQLiteProgram) {
        _sql.bindTo(supportSQLiteProgram);
    }

    @Override
    public int getArgCount() {
        return _sql.getArgCount();
    }

    /**
     * Public hook that by default returns the wrapped query's SQL as is.
     */
    public String getMySql() {
        return _sql.getSql();
    }
}
