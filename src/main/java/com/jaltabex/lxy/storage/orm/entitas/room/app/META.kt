/*
 * Describes this database for the storage layer: which DAO serves each entity and which schema
 * version applies.
 */
package com.jaltabex.lxy.storage.orm.entitas.room.app

import com.jaltabex.lxy.storage.orm.dao.room.app.GLoginedUserDao
import com.jaltabex.lxy.storage.room.IRoomMeta
import com.jaltabex.tk.kernel.jvm.BiMap
import kotlin.reflect.KClass

const val META_VERSION = 223410448

object META : IRoomMeta {

    /**
     * One entry per entity/DAO pair; only GLoginedUser is registered.
     */
    override val tableAndDao: BiMap<KClass<*>, KClass<*>> = BiMap<KClass<*>, KClass<*>>().apply {
        put(GLoginedUser::class, GLoginedUserDao::class)
    }

    override val version: Int
        get() = META_VERSION

}
