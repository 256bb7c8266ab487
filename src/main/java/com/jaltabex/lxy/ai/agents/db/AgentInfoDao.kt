/*
 * Room DAO for the AGENT_INFO table, with a few read-modify-write helpers added on top of the
 * generated queries. Inserts replace any row with the same key, and that is how the free-count
 * update and the follow list refresh write changed agents back.
 */
package com.jaltabex.lxy.ai.agents.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.jaltabex.lxy.ai.agents.bean.AgentPrompt
import kotlinx.coroutines.flow.Flow
import unnamed.ConversationIdFactory
import unnamed.JsonUtils2

@Dao
interface AgentInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(msgList: List<LocalAgentInfo>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(agent: LocalAgentInfo)

    @Query("DELETE FROM AGENT_INFO WHERE AGENT_ID = :agentId")
    suspend fun delete(agentId: String)

    @Delete
    suspend fun delete(msg: LocalAgentInfo)

    @Query("SELECT * FROM AGENT_INFO")
    fun allAgents(): Flow<List<LocalAgentInfo>>

    @Query("SELECT * FROM AGENT_INFO WHERE AGENT_ID = :agentId")
    suspend fun getAgent(agentId: String): LocalAgentInfo?

    @Query("SELECT * FROM AGENT_INFO WHERE AGENT_ID = :agentId")
    fun getAgentAsFLow(agentId: String): Flow<LocalAgentInfo?>

    @Query("SELECT EXISTS(SELECT * FROM AGENT_INFO WHERE AGENT_ID = :agentId)")
    fun isExist(agentId: String): Boolean

    @Query("UPDATE AGENT_INFO SET CONVERSATION_ID = :conversationId WHERE AGENT_ID = :agentId")
    suspend fun updateConversationId(agentId: String, conversationId: String)

    /**
     * The new id is returned even when no row has this agentId, because the update then changes
     * nothing.
     */
    suspend fun newConversation(agentId: String): String {
        val conversationId = ConversationIdFactory.generateId()
        updateConversationId(agentId, conversationId)
        return conversationId
    }

    /**
     * Parses the stored prompt JSON, lowers freeUseCount by count and writes the whole row back.
     * With 3 left and count 1 it stores 2. With 1 left and count 2 it stores -1, and the check
     * then blocks any further changes.
     */
    suspend fun reduceFreeCount(agentId: String, count: Int) {
        val agent = getAgent(agentId)
        val prompt = JsonUtils2.fromJson(agent?.prompt, AgentPrompt::class.java)
        if (prompt.freeUseCount > 0 && agent != null) {
            insert(agent.copy(prompt = JsonUtils2.toJson(prompt.copy(freeUseCount = prompt.freeUseCount - count))))
        }
    }

    @Query("UPDATE AGENT_INFO SET FOLLOW_STATUS = 0 WHERE FOLLOW_STATUS = 1")
    suspend fun removeFollowTag()

    /**
     * Runs as one transaction, so no reader sees the follow flags cleared before the new list is
     * saved.
     */
    @Transaction
    suspend fun updateFollowList(agentList: List<LocalAgentInfo>) {
        val newList = ArrayList<LocalAgentInfo>()
        for (agent in agentList) {
            val oldAgent = getAgent(agent.agentId)
            if (oldAgent != null) {
                // Keeps the locally stored tags, models, photo wall, extension and conversation
                // id, so a refreshed follow list does not wipe them.
                newList.add(agent.copy(
                    tagList = oldAgent.tagList,
                    modelList = oldAgent.modelList,
                    photoWallList = oldAgent.photoWallList,
                    extension = oldAgent.extension,
                    conversationId = oldAgent.conversationId
                ))
            } else {
                newList.add(agent)
            }
        }
        // This step runs after the old rows are read. With an empty agentList it still clears
        // every follow flag of 1 and inserts nothing.
        removeFollowTag()
        if (newList.isNotEmpty()) {
            insert(newList)
        }
    }

}
