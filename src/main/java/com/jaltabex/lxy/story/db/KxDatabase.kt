package com.jaltabex.lxy.story.db

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.jaltabex.lxy.core.getAppManager
import kotlinx.coroutines.flow.Flow

@Database(
    entities = [
        StoryMessage::class,
              ], version = 1, exportSchema = true
)
@StabilityInferred(parameters = 1)
abstract class KxDatabase : RoomDatabase() {
    companion object {
        @Volatile
        private var INSTANCE: KxDatabase? = null

        /**
         * Clearing the cache makes the next getDatabase call open the file named after the current
         * uid.
         */
        fun onSwitchAccount() {
            INSTANCE = null
        }

        fun getDatabase(context: Context): KxDatabase {
            val uid = getAppManager().user.uid
            // one database file per signed-in user
            val dbName = "${uid}common.db"
            // A cached instance is returned whatever the current uid is, so the file follows an
            // account change only after onSwitchAccount.
            return INSTANCE ?: synchronized(this) {
                // On a version change with no migration, Room drops and recreates the tables,
                // losing stored story messages.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    KxDatabase::class.java,
                    dbName
                )
                    .fallbackToDestructiveMigration()
                    .build()
                INSTANCE = instance
                instance
            }
        }

        fun queryStoryUnReadMsgCount(context: Context): Flow<Int> =
            getDatabase(context).storyMsgDao().queryAllUnReadMsgCount()

        suspend fun fetchStoryUnReadMsgCount(context: Context) =
            getDatabase(context).storyMsgDao().fetchAllUnReadMsgCount()

    }

    abstract fun storyMsgDao(): StoryMessageDao


}
