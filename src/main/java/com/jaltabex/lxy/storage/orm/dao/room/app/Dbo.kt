/*
 * Room database holding the single GLoginedUser table, versioned by META_VERSION, whose DAO
 * accessor Room's generated code implements.
 */
package com.jaltabex.lxy.storage.orm.dao.room.app

import androidx.room.Database
import com.jaltabex.lxy.storage.orm.entitas.room.app.GLoginedUser
import com.jaltabex.lxy.storage.orm.entitas.room.app.META_VERSION
import com.jaltabex.lxy.storage.room.DatabaseExt

@Database(entities = [GLoginedUser::class], version = META_VERSION, exportSchema = false)
abstract class Dbo : DatabaseExt() {

    abstract fun gLoginedUserDao(): GLoginedUserDao

}
