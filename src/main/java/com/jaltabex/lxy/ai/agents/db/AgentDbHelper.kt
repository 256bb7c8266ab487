/*
 * Wraps the database that AgentDatabase.getInstance returns for one file name and hands out its
 * DAOs. The database is set during construction, which is what the non-null assertions rely on.
 */
package com.jaltabex.lxy.ai.agents.db

import android.app.Application

class AgentDbHelper {

    constructor(context: Application, dbName: String) {
        init(context, dbName)
    }

    /**
     * Property initializers run before the secondary constructor body, so this null is set first
     * and is then replaced by init.
     */
    private var database: AgentDatabase? = null

    private fun init(context: Application, dbName: String) {
        database = AgentDatabase.getInstance(context, dbName)
    }

    fun changeUser(context: Application, dbName: String) {
        init(context, dbName)
    }

    fun close() {
        database?.close()
    }

    fun getDb(): AgentDatabase {
        return database!!
    }

    fun getMsgDao(): AgentMessageDao {
        return database!!.msgDao()
    }

    fun getInfoDao(): AgentInfoDao {
        return database!!.infoDao()
    }

    fun getNoticeDao(): AgentNoticeDao {
        return database!!.noticeDao()
    }

    fun getThreadDao(): AgentThreadDao {
        return database!!.threadDao()
    }
}
