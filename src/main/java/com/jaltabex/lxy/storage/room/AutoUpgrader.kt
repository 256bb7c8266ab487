/*
 * A catch-all migration that hands the open database to RoomManager.autoUpgrade.
 */
package com.jaltabex.lxy.storage.room

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Built with versions -1, -1 and not registered by version; the container returns this instance
 * directly.
 */
class AutoUpgrader<T : RoomDatabase>(private val manager: RoomManager<T>) : Migration(-1, -1) {

    override fun migrate(database: SupportSQLiteDatabase) {
        manager.autoUpgrade(database)
    }

}
