/*
 * Wraps an existing RoomDatabase and forwards each overridden call to it, so transactions,
 * queries, statements, executors, helpers and type converters all act on the wrapped instance. The
 * one exception is createInvalidationTracker, which builds a fresh tracker attached to this proxy
 * with no table or view mappings, while getInvalidationTracker still returns the wrapped
 * database's tracker. Methods not overridden here run RoomDatabase's own code against the proxy.
 */
package androidx.room;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;

public class ShardDatabaseProxy extends RoomDatabase {
    /**
     * Receives every forwarded call and may also be held elsewhere, so the transaction and open
     * state seen through the proxy is that instance's state.
     */
    private final RoomDatabase _db;

    public ShardDatabaseProxy(RoomDatabase roomDatabase) {
        this._db = roomDatabase;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void assertNotMainThread() {
        // Both assertions are judged by the wrapped database, not by the proxy.
        _db.assertNotMainThread();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void assertNotSuspendingTransaction() {
        _db.assertNotSuspendingTransaction();
    }

    @Override
    public void beginTransaction() {
        // Begins the transaction on the wrapped database, so inTransaction and endTransaction see
        // the same transaction whether they are called through the proxy or on that instance.
        _db.beginTransaction();
    }

    @Override
    public void clearAllTables() {
        _db.clearAllTables();
    }

    @Override
    public void close() {
        _db.close();
    }

    @Override
    public SupportSQLiteStatement compileStatement(@NonNull @NotNull String s) {
        return _db.compileStatement(s);
    }

    @Override
    @SuppressLint("RestrictedApi")
    @NonNull
    @NotNull
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, and no table names follow in the constructor call, so the tracker
        // gets no shadow tables, no view-to-table mapping and nothing to track.
        final HashMap<String, String> map = new HashMap<>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<>(0);

        return new InvalidationTracker(this, map, viewTables);
    }

    @Override
    @NonNull
    @NotNull
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        return _db.createOpenHelper(databaseConfiguration);
    }

    @Override
    public void endTransaction() {
        _db.endTransaction();
    }

    @Override
    @NonNull
    @NotNull
    public InvalidationTracker getInvalidationTracker() {
        // Returns the wrapped database's tracker, not one made by createInvalidationTracker above.
        return _db.getInvalidationTracker();
    }

    @Override
    @NonNull
    @NotNull
    public SupportSQLiteOpenHelper getOpenHelper() {
        return _db.getOpenHelper();
    }

    @Override
    @NonNull
    @NotNull
    public Executor getQueryExecutor() {
        return _db.getQueryExecutor();
    }

    @Override
    @SuppressLint("RestrictedApi")
    @NonNull
    @NotNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        return _db.getRequiredTypeConverters();
    }

    @Override
    @NonNull
    @NotNull
    public Executor getTransactionExecutor() {
        return _db.getTransactionExecutor();
    }

    @Override
    @Nullable
    @org.jetbrains.annotations.Nullable
    public <T> T getTypeConverter(@NonNull @NotNull Class<T> aClass) {
        return _db.getTypeConverter(aClass);
    }

    @Override
    public boolean inTransaction() {
        return _db.inTransaction();
    }

    @Override
    public boolean isOpen() {
        return _db.isOpen();
    }

    @Override
    @NonNull
    @NotNull
    public Cursor query(@NonNull @NotNull String sql, @Nullable @org.jetbrains.annotations.Nullable Object[] bindArgs) {
        return _db.query(sql, bindArgs);
    }

    @Override
    public void setTransactionSuccessful() {
        _db.setTransactionSuccessful();
    }

    @Override
    @NonNull
    @NotNull
    public Cursor query(@NonNull @NotNull SupportSQLiteQuery supportSQLiteQuery,
            @Nullable @org.jetbrains.annotations.Nullable CancellationSignal cancellationSignal) {
        return _db.query(supportSQLiteQuery, cancellationSignal);
    }
}
