/*
 * Serves as the database passed to a shard's DAO. Every compiled statement and both query paths
 * swap the logical table name for the shard name before reaching the wrapped database.
 * ShardManager sets both names before the DAO uses it.
 */
package com.jaltabex.lxy.storage.room

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.RoomDatabase
import androidx.room.ShardDatabaseProxy
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement

// Redirects statements and queries from the logical table to its shard table
class ShardTable(_db: RoomDatabase) : ShardDatabaseProxy(_db) {
    /**
     * Both names must be set before any SQL passes through, or the lateinit access throws.
     */
    lateinit var tableName: String
    lateinit var shardTableName: String

    override fun compileStatement(sql: String): SupportSQLiteStatement {
        // This is a plain text replacement, so every occurrence of the logical name in the SQL is
        // changed.
        return super.compileStatement(sql.replace(tableName, shardTableName))
    }

    override fun query(query: String, args: Array<out Any?>?): Cursor {
        return super.query(query.replace(tableName, shardTableName), args)
    }

    override fun query(query: SupportSQLiteQuery, signal: CancellationSignal?): Cursor {
        // Query objects carry their SQL internally, so they are wrapped to expose the rewritten
        // text instead.
        val mutable = SupportSQLiteQuerySqlMutable(query).apply {
            mutableSql = mutableSql.replace(tableName, shardTableName)
        }
        return super.query(mutable, signal)
    }
}
