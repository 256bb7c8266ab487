/*
 * Room DAO for AGENT_NOTICE rows. It inserts with replace-on-conflict, observes the list newest
 * first and whether any notice exists, and deletes one or all rows. Its methods are blocking, not
 * suspend.
 */
package com.jaltabex.lxy.ai.agents.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import kotlinx.coroutines.flow.Flow

@Dao
interface AgentNoticeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addNotice(notice: LocalAgentNotice)

    @Query("SELECT * FROM AGENT_NOTICE ORDER BY TIMESTAMP DESC")
    fun notice(): Flow<List<LocalAgentNotice>>

    @Query("SELECT EXISTS(SELECT 1 FROM AGENT_NOTICE)")
    fun exist(): Flow<Boolean>

    @Query("DELETE FROM agent_notice WHERE id = :id")
    fun removeNotice(id: Long)

    @Query("DELETE FROM agent_notice")
    fun deleteAll()

    /**
     * Returns null when no type 1 notice matches.
     */
    @Query("SELECT id FROM AGENT_NOTICE WHERE UID = :uid AND CONTENT_ID = :contentId AND TYPE = 1")
    fun getNotice(uid: String, contentId: String): Long?
}
