/*
 * Wraps a Room query so its SQL can be replaced. mutableSql starts as the wrapped query's SQL, and
 * getMySql returns its current value.
 */
package com.jaltabex.lxy.storage.room

import androidx.room.SupportSQLiteQueryProxy
import androidx.sqlite.db.SupportSQLiteQuery

internal class SupportSQLiteQuerySqlMutable(sql: SupportSQLiteQuery) : SupportSQLiteQueryProxy(sql) {
    var mutableSql: String = sql.sql
    override fun getMySql(): String = mutableSql
}
