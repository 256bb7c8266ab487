/*
 * Hands out DAOs bound to per-shard copies of a Room table. table() looks up the table info for
 * the DAO class and appends "_" plus the shard value to its database name. It then returns a
 * cached DAO for that name or, on a miss, builds one under a lock on the cache. Building one runs
 * the upgrade SQL for the shard table in a transaction, then constructs the DAO implementation
 * over a ShardTable that rewrites SQL to the shard name. The reified overload finds Room's
 * generated implementation class for the caller.
 */
package com.jaltabex.lxy.storage.room

import androidx.collection.LruCache
import androidx.room.RoomDatabase
import androidx.room.RoomUtil
import com.jaltabex.tk.kernel.jvm.Logger
import com.jaltabex.tk.kernel.jvm.guard
import unnamed.BaseDao
import kotlin.reflect.KClass

open class ShardManager<T_DB : RoomDatabase>(private val _regular: RoomManager<T_DB>, private val _meta: IRoomMeta) {
    /**
     * Keyed by shard table name and capped at 64 entries; an evicted shard's DAO is rebuilt on its
     * next request, which runs the upgrade check again.
     */
    private val _daoCache = LruCache<String, BaseDao>(64)

    fun <T_DAO : BaseDao> table(shardValue: String, daoClazz: KClass<T_DAO>, daoImpClazz: KClass<T_DAO>): T_DAO {
        val tableInfo = MutableTableInfo(_meta.tableAndDao.teg(daoClazz)!!)

        // Only tables marked as sharding may be split this way; any other table fails here with
        // IllegalArgumentException.
        require(tableInfo.sharding)
        // For example, "msg" with shard value "42" becomes "msg_42", while annotation.nameInDb
        // still holds "msg" as the name ShardTable replaces.
        tableInfo.nameInDb += "_${shardValue}"

        // Lock-free fast path for shards whose DAO is already cached.
        var impl: BaseDao? = _daoCache[tableInfo.nameInDb]
        if (impl != null) {
            @Suppress("UNCHECKED_CAST")
            return impl as T_DAO
        }
        // Checked again under the cache lock before the shard table and its DAO are created
        guard(_daoCache) {
            impl = _daoCache[tableInfo.nameInDb]
            if (impl == null) {
                val db = ShardTable(_regular.db).apply {
                    tableName = tableInfo.annotation.nameInDb
                    shardTableName = tableInfo.nameInDb
                }
                val ts = _regular.db.openHelper.writableDatabase
                try {
                    // Returns the statements this shard table needs; an empty list means no SQL is
                    // run.
                    val sqls = _regular.upgradeSimpleTable(ts, tableInfo)
                    if (sqls.isNotEmpty()) {
                        try {
                            // Wrapping the statements in one transaction applies them all together
                            // or not at all.
                            ts.beginTransaction()
                            for (s in sqls) {
                                ts.execSQL(s)
                            }
                            ts.setTransactionSuccessful()
                        } finally {
                            ts.endTransaction()
                        }
                    }
                } catch (e: Exception) {
                    // Upgrade failures are logged and rethrown. No DAO is cached, so the next
                    // request for this shard tries the upgrade again.
                    Logger.error("storage", e)
                    throw e
                }
                // Uses the first declared constructor, so the generated DAO must take the database
                // as its single argument.
                impl = daoImpClazz.constructors.first().call(db)
                _daoCache.put(tableInfo.nameInDb, impl!!)
            }
        }
        @Suppress("UNCHECKED_CAST")
        return impl as T_DAO
    }

    inline fun <reified T_DAO : BaseDao> table(shardValue: String): T_DAO {
        // Resolves Room's generated DAO class from the interface type and ROOM_DB_IMPL_SUFFIX,
        // then delegates to the explicit overload.
        val daoImplClazz = RoomUtil.getGeneratedImplementationType<T_DAO, T_DAO>(T_DAO::class.java, ROOM_DB_IMPL_SUFFIX)
        return table(shardValue, T_DAO::class, daoImplClazz.kotlin) as T_DAO
    }
}
