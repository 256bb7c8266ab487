/*
 * Builds and runs the SQL that brings an existing SQLite schema up to date with the annotated
 * entity classes registered in meta. autoUpgrade walks every registered table, and upgradeTable
 * hands each one to upgradeSimpleTable, plus upgradeShardTable when it is sharded.
 * upgradeSimpleTable either creates a missing table with its indices or adds the columns and
 * indices it lacks. Every step returns statements instead of running them, and autoUpgrade runs
 * the whole batch at the end. The open database lives in _db: open requires it to be empty, and
 * close releases it and sets it back to null.
 */
package com.jaltabex.lxy.storage.room

import androidx.room.Index
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.jaltabex.lxy.storage.IDbManager
import com.jaltabex.tk.kernel.jvm.APP_CONFIG
import com.jaltabex.tk.kernel.jvm.Logger
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.jvm.javaField

abstract class RoomManager<T:RoomDatabase>(val meta: IRoomMeta):IDbManager {

    /**
     * Reading db before _db is set, or after close, throws a NullPointerException through the !!.
     */
    val db:T
        get() = _db!!
    var _db:T? = null

    override fun close() {
        _db?.close()
        _db = null
    }

    override fun open() {
        // Throws IllegalArgumentException if a database is already held; the base class only
        // checks this and opens nothing itself.
        require(_db==null)
    }

    open fun clear() {
        _db?.clearAllTables()
    }

    // 对所有已注册的表执行升级语句
    open fun autoUpgrade(conn:SupportSQLiteDatabase) {

        val result = ArrayList<String>()
        meta.tableAndDao.keys().forEach {
            result.addAll(upgradeTable(conn, MutableTableInfo(it)))
        }

        result.forEach {
            conn.execSQL(it)
        }
    }

    open fun createIndex(conn:SupportSQLiteDatabase,index: com.jaltabex.tk.kernel.annotation.storage.IndexInfo,table: MutableTableInfo):List<String> {

        val result = ArrayList<String>()

        val sql = mutableListOf(
            "create"
        )

        if(index.unique){
            sql.add("unique")
        }

        sql.add("index if not exists")
        sql.add(index.name)
        sql.add("on ${table.nameInDb}")
        sql.add("(")
        // Each column takes the order at the same position, so orders needs at least as many
        // entries as value; anything other than DESC is written as asc. For a unique index idx_a
        // on table t with columns [a, b] and orders [DESC, ASC], the result is "create unique
        // index if not exists idx_a on t ( a desc, b asc )".
        sql.add(index.value.mapIndexed { idx,it->
            "$it ${
                when(index.orders[idx]){
                    Index.Order.DESC->{
                        "desc"
                    }
                    else->{
                        "asc"
                    }
                }
            }"
        }.joinToString(", "))
        sql.add(")")

        result.add(sql.joinToString(" "))

        return result
    }

    open fun createIndices(conn:SupportSQLiteDatabase,table: MutableTableInfo):List<String> {

        val result = ArrayList<String>()
        table.indices.forEach {
            result.addAll(createIndex(conn, it,table))
        }

        return result
    }

    open fun createTable(conn:SupportSQLiteDatabase,table: MutableTableInfo):List<String> {
        val result = ArrayList<String>()

        val sql = mutableListOf(
            "create table if not exists ${table.nameInDb} ("
        )

        // Only properties declared directly on the class whose backing field carries FieldInfo
        // become columns, in the order declaredMemberProperties gives. defaultValue is pasted in
        // verbatim, so a text default must bring its own quotes.
        sql.add(table.clazz.declaredMemberProperties.mapNotNull {
            it.javaField?.getAnnotation(com.jaltabex.tk.kernel.annotation.storage.FieldInfo::class.java)
        }.map {
            val cols = mutableListOf(
                it.nameInDb,
                it.typeInDb
            )

            if(it.defaultValue.isNotBlank()){
                cols.add("default ${it.defaultValue}")
            }

            if(it.nonNull){
                cols.add("not null")
            }

            if(it.primaryKey){
                // The constraint name is derived from the table name, so table user gets user_pk;
                // autoincrement is added only together with primary key.
                cols.add("constraint ${table.nameInDb}_pk")
                cols.add("primary key")
                if(it.autoIncrement){
                    cols.add("autoincrement")
                }
            }
            cols.joinToString(" ")
        }.joinToString(", "))
        sql.add(")")

        result.add(sql.joinToString(" "))

        // Index statements follow the create table statement because an index needs its table to
        // exist first.
        result.addAll(createIndices(conn,table))

        return result

    }

    open fun upgradeTable(conn:SupportSQLiteDatabase,table: MutableTableInfo):List<String> {

        val result = ArrayList<String>()

        // 常规建表
        result.addAll(upgradeSimpleTable(conn, table))

        // 分片表升级
        if(table.sharding){
            result.addAll(upgradeShardTable(conn, table))
        }

        return result
    }

    open fun upgradeSimpleTable(conn:SupportSQLiteDatabase,table: MutableTableInfo):List<String> {

        val result = ArrayList<String>()

        val sqliteCursor = conn.query("pragma table_info (${table.nameInDb})")

        if(sqliteCursor.count==0){
            // 建表
            result.addAll(createTable(conn, table))
        }else {
            // 升级建表

            // 代码定义字段
            val codeFields = table.clazz.declaredMemberProperties.mapNotNull {
                it.javaField?.getAnnotation(com.jaltabex.tk.kernel.annotation.storage.FieldInfo::class.java)
            }

            // 数据库中的字段
            val dbFields = sqliteCursor.map {
                FieldInfo().also {info->
                    info.name = it.getString(1)
                    info.type = DATA_TYPE.FromDb(it.getString(2))
                    info.notnull = it.getInt(3)==1
                    info.dflt_value = when(info.type) {
                        DATA_TYPE.TEXT -> it.getString(4)
                        DATA_TYPE.TIMESTAMP, DATA_TYPE.INTEGER -> it.getLong(4)
                        DATA_TYPE.REAL -> it.getDouble(4)
                    }
                    info.pk = it.getInt(5)==1
                }
            }.map { Pair(it.name,it) }.toMap()

            // 需要添加到数据库的字段
            val missFields = ArrayList<com.jaltabex.tk.kernel.annotation.storage.FieldInfo>()

            codeFields.forEach {
                if (dbFields.get(it.nameInDb) == null) {
                    missFields.add(it)
                } else {
                    val df = dbFields.get(it.nameInDb)!!
                    // Differences in type, primary key or nullability are only logged, and only in
                    // develop builds; no statement is ever produced to change an existing column.
                    if(APP_CONFIG.IS_DEVELOP) {
                        if (!df.type.assignableTypes.contains(it.typeInDb)) {
                            Logger.error(
                                "storage",
                                "数据库 ${table.nameInDb}.${it.nameInDb} 类型不一致，dao中为 ${it.typeInDb}，当前数据库中为 ${df.type}"
                            )
                        }
                        if (df.pk != it.primaryKey) {
                            Logger.error("storage", "数据库 ${table.nameInDb}.${it.nameInDb} 主键不一致")
                        }
                        if (
                            (df.notnull != it.nonNull) &&
                            df.notnull
                        ) {
                            Logger.error(
                                "storage",
                                "数据库 ${table.nameInDb}.${it.nameInDb}.${df.name} 原始已经设置成不能为null的字段不能被修改为可以为null"
                            )
                        }
                    }
                }

            }

            missFields.forEach {

                // SQLite needs a non-null default to add a not null column, so a blank default
                // becomes '' for TEXT and 0 otherwise. For example, a non-null INTEGER column age
                // with no default gives "alter table t add age INTEGER default 0 not null".
                val sql = mutableListOf(
                    "alter table ${table.nameInDb} add",
                    it.nameInDb,
                    it.typeInDb
                )

                if(it.nonNull){
                    if(it.defaultValue.isBlank()){
                        if (it.typeInDb == "TEXT") {
                            sql.add("default ''")
                        }
                        else {
                            sql.add("default 0")
                        }
                    }else {
                        sql.add("default ${it.defaultValue}")
                    }
                    sql.add("not null")
                }else {
                    sql.add("default null")
                }
                result.add(sql.joinToString(" "))
            }

            // 索引升级
            result.addAll(upgradeIndices(conn,table))
        }
        // The cursor is closed after both branches, so the create path releases it too.
        sqliteCursor.close()

        return result
    }

    open fun upgradeShardTable(conn:SupportSQLiteDatabase,table: MutableTableInfo):List<String> {

        val result = ArrayList<String>()
        // Because _ in LIKE matches any single character, this matches every table whose name
        // starts with the base name followed by at least one more character.
        val shardCursor = conn.query("select name from sqlite_master where name like '${table.nameInDb}_%' and type = 'table'")
        shardCursor.map {
            it.getString(0)
        }.forEach {shardTableName->
            val mt = MutableTableInfo(table.clazz)
            // Each existing shard is upgraded with the base class's columns and indices under its
            // own name; shards that do not exist yet are not created here.
            mt.nameInDb = shardTableName
            result.addAll(upgradeSimpleTable(conn, mt))
        }
        shardCursor.close()

        return result
    }

    open fun upgradeIndices(conn:SupportSQLiteDatabase,table: MutableTableInfo):List<String> {

        val result = ArrayList<String>()
        // 索引升级
        val indicesCursor = conn.query("pragma index_list (${table.nameInDb})")
        val codeIndices = table.indices
        val dbIndices = indicesCursor.map {
            IndexInfo().also { info->
                info.name = it.getString(1)
                info.unique = it.getInt(2)==1
            }
        }.associateBy { it.name }
        indicesCursor.close()
        val missIndices = ArrayList<com.jaltabex.tk.kernel.annotation.storage.IndexInfo>()
        codeIndices.forEach { info->

            if(dbIndices[info.name]==null){
                missIndices.add(info)
            }
        }
        missIndices.forEach {
            result.addAll(createIndex(conn, it, table))
        }

        return result
    }
}
