/*
 * Keeps one process-wide manager that names the agent database after the signed-in account's uid.
 * Each DAO getter reads through the current helper, so after onUserChange swaps the helper the
 * getters reach the new user's database. Callers should re-read DAOs after a user change rather
 * than keep them.
 */
package com.jaltabex.lxy.ai.agents.db

import com.jaltabex.lxy.core.Global

class AgentDatabaseManager {

    companion object {
        private const val DATABASE_PREFIX = "agent"
        @Volatile
        private var mInstance: AgentDatabaseManager? = null
        @JvmStatic
        fun getInstance(): AgentDatabaseManager {
            if (mInstance == null) {
                synchronized(AgentDatabaseManager::class.java) {
                    if (mInstance == null) {
                        mInstance = AgentDatabaseManager()
                    }
                }
            }
            return mInstance!!
        }

        /** The same holder as getInstance(), for callers that read it as a property. */
        @get:JvmName("sharedInstance")
        val instance: AgentDatabaseManager
            get() = getInstance()
    }

    private var mDBHelper: AgentDbHelper
    private var mCurrentUid: String?

    constructor() {
        mCurrentUid = Global.appManager.account.accountUid
        mDBHelper = AgentDbHelper(Global.appShared.application, getDBName(mCurrentUid))
    }

    /**
     * For uid 42 the name is 42agent, and a null uid gives nullagent.
     */
    private fun getDBName(uid: String?) = "$uid$DATABASE_PREFIX"

    val db: AgentDatabase
        get() = mDBHelper.getDb()

    val msgDao: AgentMessageDao
        get() = mDBHelper.getMsgDao()

    val infoDao: AgentInfoDao
        get() = mDBHelper.getInfoDao()

    val noticeDao: AgentNoticeDao
        get() = mDBHelper.getNoticeDao()

    /**
     * This getter is renamed on the JVM so it does not clash with the getThreadDao() function
     * below.
     */
    @get:JvmName("threadDaoProperty")
    val threadDao: AgentThreadDao
        get() = mDBHelper.getThreadDao()

    /** The thread DAO for callers that ask for it as a function. */
    fun getThreadDao(): AgentThreadDao = threadDao

    fun onUserChange(uid: String) {
        if (uid == mCurrentUid) {
            return
        }
        mCurrentUid = uid
        // The old database is closed before the new helper asks getInstance for the new name.
        mDBHelper.close()
        mDBHelper = AgentDbHelper(Global.appShared.application, getDBName(uid))
    }

}
