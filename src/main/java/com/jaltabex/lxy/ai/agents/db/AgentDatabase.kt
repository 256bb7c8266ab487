/*
 * Defines the Room schema for agent data and keeps one open database at a time, keyed by file
 * name. Callers go through getInstance, which reuses the open database when the name matches and
 * otherwise closes it and builds a new one. Each new database is built with both migrations
 * registered, and those migrations only add the notice and thread tables.
 */
package com.jaltabex.lxy.ai.agents.db

import android.content.Context
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.jaltabex.lxy.storage.room.safeDatabaseBuilder
import com.jaltabex.tk.kernel.jvm.Logger
import java.util.concurrent.Executors

@Database(
    entities = [
        LocalAgentMessage::class,
        LocalAgentInfo::class,
        LocalAgentNotice::class,
        LocalAgentThread::class
               ],
    version = 3,
)
abstract class AgentDatabase : RoomDatabase() {

    abstract fun msgDao(): AgentMessageDao
    abstract fun infoDao(): AgentInfoDao

    abstract fun noticeDao(): AgentNoticeDao

    abstract fun threadDao(): AgentThreadDao

    companion object {

        /**
         * The column list must match what Room expects for the entity, or Room rejects the file
         * when it opens. IF NOT EXISTS lets the migration run against a file that already has the
         * table.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `AGENT_NOTICE` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TYPE` INTEGER NOT NULL, `UID` TEXT NOT NULL, `NICKNAME` TEXT NOT NULL, `HEAD_URL` TEXT NOT NULL, `CONTENT_ID` TEXT NOT NULL, `TIMESTAMP` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `EXTENSION` TEXT, `DATA1` TEXT, `DATA2` TEXT, `DATA3` TEXT, `DATA4` TEXT, `DATA5` TEXT, `DATA6` TEXT, `DATA7` TEXT, `DATA8` TEXT, `DATA9` TEXT, `DATA10` TEXT)")
            }
        }

        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `AGENT_THREAD` (`AGENT_ID` TEXT NOT NULL, `AGENT_NAME` TEXT, `ICON_URL` TEXT, `LATEST_MESSAGE` TEXT, `UNREAD_COUNT` INTEGER NOT NULL, `UPDATE_TIME` INTEGER NOT NULL, `STATE` INTEGER NOT NULL, `DATA1` TEXT, `DATA2` TEXT, `DATA3` TEXT, `DATA4` TEXT, `DATA5` TEXT, `DATA6` TEXT, `DATA7` TEXT, `DATA8` TEXT, `DATA9` TEXT, `DATA10` TEXT, PRIMARY KEY(`AGENT_ID`))")
            }
        }

        @Volatile
        private var INSTANCE: AgentDatabase? = null

        private var mCurDbName: String? = null

        /**
         * This executor is created on first use, and it is only used when debug logging is on, so
         * query logging then runs on this single thread.
         */
        private val queryLogExecutor by lazy { Executors.newSingleThreadExecutor() }

        private fun buildDatabase(context: Context, dbName: String) : AgentDatabase {
            return context.safeDatabaseBuilder(AgentDatabase::class, dbName, true) {
                addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                if (Logger.isDebugEnabled()) {
                    setQueryCallback(QueryCallback { sqlQuery, bindArgs ->
                        Logger.debug("AgentDatabase", "SQL Query: $sqlQuery SQL Args: $bindArgs")
                    }, queryLogExecutor)
                }
                // The configuring block ends by handing back the builder it configured.
                this
            }
        }
        /**
         * For example, with 1agent open, a call for 2agent closes 1agent and returns a fresh
         * database, so any reference taken earlier now points at a closed database.
         */
        fun getInstance(context: Context, dbName: String = ""): AgentDatabase {
            return synchronized(this) {
                if (INSTANCE != null && mCurDbName != dbName) {
                    INSTANCE?.close()
                    INSTANCE = null
                }
                INSTANCE ?: buildDatabase(context, dbName).also {
                    mCurDbName = dbName
                    INSTANCE = it
                }
            }
        }

    }
}
