/*
 * Lets a Room builder use a schema auto-upgrade when no declared migration path exists.
 */
package com.jaltabex.lxy.storage.room

import androidx.room.RoomDatabase

fun <T : RoomDatabase> RoomDatabase.Builder<T>.enableAutoUpgrade(manager: RoomManager<T>): RoomDatabase.Builder<T> {

    val container = AutoUpgraderMigrationContainer(manager)

    // Finds the builder's MigrationContainer field by type through reflection and replaces it with
    // the auto-upgrade container; throws IllegalAccessException if no such field exists.
    val field = this::class.java.declaredFields.find { field -> field.type == RoomDatabase.MigrationContainer::class.java }
        ?: throw IllegalAccessException("没有找到可以用来做跨版本自动升级的点位")

    field.isAccessible = true
    field.set(this, container)
    field.isAccessible = false

    return this

}
