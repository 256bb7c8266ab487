/*
 * Room entity for g_logined_user, keyed by a text uid and holding a text info column. Each field
 * carries both Room's annotations and the project's TableInfo/FieldInfo metadata, which repeat the
 * same column names and empty-string defaults.
 */
package com.jaltabex.lxy.storage.orm.entitas.room.app

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.jaltabex.tk.kernel.annotation.storage.FieldInfo
import com.jaltabex.tk.kernel.annotation.storage.TableInfo
import com.jaltabex.tk.kernel.jvm.isEqualByProperties

@TableInfo(nameInDb = "g_logined_user")
@Entity(tableName = "g_logined_user")
class GLoginedUser {

    @FieldInfo(nameInDb = "uid", primaryKey = true, nonNull = true, typeInDb = "TEXT", defaultValue = "''")
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "uid", defaultValue = "''")
    var uid: String = ""

    @FieldInfo(nameInDb = "info", nonNull = true, typeInDb = "TEXT", defaultValue = "''")
    @NonNull
    @ColumnInfo(name = "info", defaultValue = "''")
    var info: String = ""

    override fun equals(other: Any?): Boolean = isEqualByProperties(other)

    /**
     * Combines both columns; for example, uid "a" and info "" give 31 * 97 + 0 = 3007.
     */
    override fun hashCode(): Int = 31 * uid.hashCode() + info.hashCode()

}
