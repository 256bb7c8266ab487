/*
 * Room data-access interface for the AGENT_THREAD table, where every lookup, delete and unread
 * reset is selected by AGENT_ID. Writes go through REPLACE inserts, and reads either fetch one
 * thread or stream all of them.
 */
package com.jaltabex.lxy.ai.agents.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface AgentThreadDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(msg: List<LocalAgentThread>)

    /**
     * Returns the SQLite row id of the written row; under REPLACE a conflicting row is deleted
     * before the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(msg: LocalAgentThread): Long

    @Query("SELECT EXISTS(SELECT * FROM AGENT_THREAD WHERE AGENT_ID = :agentId)")
    suspend fun isExist(agentId: String): Boolean

    @Query("DELETE FROM AGENT_THREAD WHERE AGENT_ID = :agentId")
    suspend fun delete(agentId: String)

    @Query("UPDATE AGENT_THREAD SET UNREAD_COUNT = 0 WHERE AGENT_ID = :agentId")
    suspend fun clearRead(agentId: String)

    /**
     * Room re-emits the list whenever AGENT_THREAD changes, newest UPDATE_TIME first.
     */
    @Query("SELECT * FROM AGENT_THREAD ORDER BY UPDATE_TIME DESC")
    fun allThreads(): Flow<List<LocalAgentThread>>

    /**
     * Returns null when no row has this AGENT_ID.
     */
    @Query("SELECT * FROM AGENT_THREAD WHERE AGENT_ID = :agentId")
    suspend fun get(agentId: String): LocalAgentThread?

}
