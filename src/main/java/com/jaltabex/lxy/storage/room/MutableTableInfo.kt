/*
 * Editable copy of an entity's TableInfo annotation: table name, indices and sharding.
 */
package com.jaltabex.lxy.storage.room

import com.jaltabex.tk.kernel.annotation.storage.TableInfo
import kotlin.reflect.KClass

class MutableTableInfo(val clazz: KClass<*>) {

    val annotation = clazz.annotations.filterIsInstance<TableInfo>().firstOrNull()!!

    var nameInDb: String = annotation.nameInDb
    var indices = annotation.indices.toMutableList()
    var sharding = annotation.sharding

}
