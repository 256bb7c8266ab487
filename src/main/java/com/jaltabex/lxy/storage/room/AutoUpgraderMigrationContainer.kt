/*
 * A migration lookup that tries the registered migrations first and otherwise falls back to one
 * AutoUpgrader.
 */
package com.jaltabex.lxy.storage.room

import androidx.room.RoomDatabase
import androidx.room.migration.Migration

class AutoUpgraderMigrationContainer<T : RoomDatabase>(manager: RoomManager<T>) : RoomDatabase.MigrationContainer() {

    private val autoUpgrader = AutoUpgrader(manager)

    override fun findMigrationPath(start: Int, end: Int): List<Migration> {
        // When super finds no path, for example from 3 to 5 with nothing registered, the result is
        // [autoUpgrader].
        return super.findMigrationPath(start, end) ?: mutableListOf(autoUpgrader)
    }

}
