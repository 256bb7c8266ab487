/*
 * Per-database metadata: entity-to-DAO pairs and the schema version.
 */
package com.jaltabex.lxy.storage.room

import com.jaltabex.tk.kernel.jvm.BiMap
import kotlin.reflect.KClass

interface IRoomMeta {
    val tableAndDao: BiMap<KClass<*>, KClass<*>>
    val version: Int
}
