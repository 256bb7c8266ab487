/*
 * Creates a named Room builder for a database class and switches to TRUNCATE journaling in develop
 * builds.
 */
package com.jaltabex.lxy.storage.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.jaltabex.tk.kernel.jvm.APP_CONFIG
import kotlin.reflect.KClass

fun <T : RoomDatabase> DatabaseBuilder(context: Context, klass: KClass<T>, name: String): RoomDatabase.Builder<T> {
    val builder = Room.databaseBuilder(context, klass.java, name)
    // Outside develop builds, Room keeps its default journal mode.
    if (APP_CONFIG.IS_DEVELOP) builder.setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
    return builder
}
