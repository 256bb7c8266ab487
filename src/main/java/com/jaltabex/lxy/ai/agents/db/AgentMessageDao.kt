/*
 * Room DAO for agent chat messages. Most queries filter by agent, and a null or empty
 * conversationId matches every conversation of that agent. Lists are sorted newest first, by
 * CREATE_TIME and then row id, which supports keyset paging. A recovery transaction fixes up
 * pending sends. Whole-row setters overwrite the content columns by row id.
 */
package com.jaltabex.lxy.ai.agents.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.jaltabex.lxy.ai.agents.chat.sse.SseChatManager

import kotlinx.coroutines.flow.Flow

@Dao
interface AgentMessageDao {
    @Query("SELECT * FROM $MSG_TABLE_NAME WHERE id = :id")
    suspend fun singleMessage(id: Long): LocalAgentMessage?

    @Query("SELECT * FROM $MSG_TABLE_NAME WHERE id = :id")
    fun message(id: Long): Flow<LocalAgentMessage?>

    /**
     * Clears playback on received SUB_TYPE 0 rows with a smaller row id than id. Setting -1
     * removes them from getPlayingMessages, which reads PLAY_PROGRESS >= 0, and rows already at -1
     * are skipped.
     */
    @Query("UPDATE $MSG_TABLE_NAME SET PLAY_PROGRESS = -1 WHERE AGENT_ID = :agentId AND (CONVERSATION_ID = :conversationId OR :conversationId IS NULL OR :conversationId = '') AND IS_SEND = 0 AND SUB_TYPE = 0 AND PLAY_PROGRESS != -1 AND id < :id")
    suspend fun markMsgPlayFinishedBefore(agentId: String, conversationId: String? = null, id: Long)

    /**
     * Sent rows still at STATUS -2 or -3 move to -1. Rows put back by reInsert (STATUS -2) are
     * among them.
     */
    @Query("UPDATE $MSG_TABLE_NAME SET STATUS = -1 WHERE AGENT_ID = :agentId AND (CONVERSATION_ID = :conversationId OR :conversationId IS NULL OR :conversationId = '') AND IS_SEND = 1 AND (STATUS = -2 OR STATUS = -3)")
    suspend fun markSendLoadingMsgRetry(agentId: String, conversationId: String? = null)

    /**
     * Deletes rows of the agent/conversation whose MID column holds no id.
     */
    @Query("DELETE FROM $MSG_TABLE_NAME WHERE AGENT_ID = :agentId AND (CONVERSATION_ID = :conversationId OR :conversationId IS NULL OR :conversationId = '') AND MID=\"\" ")
    suspend fun removeEmptyMsg(agentId: String, conversationId: String? = null)

    // Pending sends are only marked for retry when no live SSE session exists for the agent
    @Transaction
    suspend fun markSendLoadingMsgRetryAndRemoveEmptyMsg(
        agentId: String,
        conversationId: String? = null
    ) {
        // While the SSE manager reports a live session for the agent, pending sends keep their
        // status, and empty-MID rows are deleted either way. @Transaction makes Room run both
        // statements in one transaction.
        if (!SseChatManager.sessionExist(agentId)) {
            markSendLoadingMsgRetry(agentId, conversationId)
        }
        removeEmptyMsg(agentId, conversationId)
    }

    /**
     * Emits the count of SUB_TYPE 1 rows with STATUS 3, and Room re-emits it whenever the table
     * changes.
     */
    @Query("SELECT COUNT(*) FROM $MSG_TABLE_NAME WHERE AGENT_ID = :agentId AND (CONVERSATION_ID = :conversationId OR :conversationId IS NULL OR :conversationId = '') AND SUB_TYPE=1 AND STATUS = 3")
    fun isGen(agentId: String, conversationId: String? = null): Flow<Int>

    /**
     * A blocking, non-suspend query that is not scoped to a conversation. It reports whether the
     * ask group has a sent SUB_TYPE 2 row.
     */
    @Query("SELECT EXISTS(SELECT * FROM $MSG_TABLE_NAME WHERE AGENT_ID = :agentId AND ASK_ID =:askId AND IS_SEND = 1 AND SUB_TYPE = 2)")
    fun isPromptAsk(agentId: String, askId: String): Boolean

    /**
     * Checks only SUB_TYPE 5. An empty conversationId still matches all of the agent's
     * conversations.
     */
    @Query("SELECT EXISTS(SELECT * FROM $MSG_TABLE_NAME WHERE AGENT_ID = :agentId AND (CONVERSATION_ID = :conversationId OR :conversationId IS NULL OR :conversationId = '') AND SUB_TYPE=5)")
    suspend fun getAgentFinishCardMessage(agentId: String, conversationId: String): Boolean


    /**
     * row id breaks ties between messages with the same CREATE_TIME. Returns null when nothing
     * matches.
     */
    @Query("SELECT * FROM $MSG_TABLE_NAME WHERE AGENT_ID = :agentId AND (CONVERSATION_ID = :conversationId OR :conversationId IS NULL OR :conversationId = '') ORDER BY CREATE_TIME DESC, id DESC LIMIT 1")
    suspend fun lastMessageByAgentId(agentId: String, conversationId: String? = null): LocalAgentMessage?

    @Query("SELECT COUNT(*) FROM $MSG_TABLE_NAME WHERE AGENT_ID = :agentId AND (CONVERSATION_ID = :conversationId OR :conversationId IS NULL OR :conversationId = '')")
    suspend fun messageCountByAgentId(agentId: String, conversationId: String? = null): Int

    /**
     * Keyset paging: the anchor is the oldest row of the previous page. For example, with
     * anchorTime 1000 and id 50, this returns rows older than 1000 plus rows at exactly 1000 with
     * id below 50, so equal timestamps are neither repeated nor skipped.
     */
    @Query(
        """
        SELECT * FROM $MSG_TABLE_NAME
        WHERE AGENT_ID = :agentId
        AND (CONVERSATION_ID = :conversationId OR :conversationId IS NULL OR :conversationId = '')
        AND (
            CREATE_TIME < :anchorTime
            OR (CREATE_TIME = :anchorTime AND id < :id)
            )
        ORDER BY CREATE_TIME DESC, id DESC
        LIMIT :limit
        """
    )
    suspend fun queryMessagesBefore(
        agentId: String, conversationId: String? = null,
        anchorTime: Long,
        id: Long,
        limit: Int
    ): List<LocalAgentMessage>

    /**
     * A message counts as playing while PLAY_PROGRESS is 0 or more.
     */
    @Query("SELECT * FROM $MSG_TABLE_NAME WHERE AGENT_ID = :agentId AND (CONVERSATION_ID = :conversationId OR :conversationId IS NULL OR :conversationId = '') AND PLAY_PROGRESS >= 0 ORDER BY CREATE_TIME DESC, id DESC")
    suspend fun getPlayingMessages(
        agentId: String,
        conversationId: String? = null
    ): List<LocalAgentMessage>

    /**
     * Matches by ASK_ID alone, across every agent and conversation.
     */
    @Query(
        """
        SELECT * FROM $MSG_TABLE_NAME
        WHERE ASK_ID = :askId
        ORDER BY CREATE_TIME DESC, id DESC
    """
    )
    suspend fun getAskGroupMessages(askId: String): List<LocalAgentMessage>

    @Query(
        """
        SELECT * FROM $MSG_TABLE_NAME
        WHERE ASK_ID = :askId AND IS_SEND = 1
        ORDER BY CREATE_TIME DESC, id DESC
    """
    )
    suspend fun getAskGroupSendMessages(askId: String): List<LocalAgentMessage>

    /**
     * Filters on id < currentId but orders by CREATE_TIME first. The result is the newest-created
     * row among the lower ids.
     */
    @Query(
        """
        SELECT * FROM $MSG_TABLE_NAME
        WHERE ASK_ID = :askId AND id < :currentId
        ORDER BY CREATE_TIME DESC, id DESC LIMIT 1
    """
    )
    suspend fun getPreviousInAsk(askId: String, currentId: Long): LocalAgentMessage?

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateBySingle(msg: LocalAgentMessage): Int

    /**
     * Rows are matched by primary key, and rows that don't exist are ignored. Returns how many
     * rows changed.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateByList(messages: List<LocalAgentMessage>): Int

    /**
     * Leaves AGENT_ID, CONVERSATION_ID, ASK_ID, IS_SEND and PLAY_PROGRESS untouched.
     */
    @Query(
        """
    UPDATE $MSG_TABLE_NAME SET 
        MID = :mid,
        CREATE_TIME = :createTime,
        SUB_TYPE = :subType,
        TEXT = :text,
        STATUS = :status,
        SHARE_ENABLE = :shareEnable,
        EXTENSION = :extension,
        DATA1 = :data1,
        DATA2 = :data2,
        DATA3 = :data3,
        DATA4 = :data4,
        DATA5 = :data5,
        DATA6 = :data6,
        DATA7 = :data7,
        DATA8 = :data8,
        DATA9 = :data9,
        DATA10 = :data10
    WHERE id = :id
    """
    )
    /**
     * DATA arguments that are left out are written as "" rather than kept. Returns 0 when no row
     * has this id.
     */
    suspend fun updateFields(
        id: Long,
        mid: String,
        createTime: Long,
        subType: Int,
        text: String,
        status: Int,
        shareEnable: Boolean,
        extension: String?,
        data1: String? = "",
        data2: String? = "",
        data3: String? = "",
        data4: String? = "",
        data5: String? = "",
        data6: String? = "",
        data7: String? = "",
        data8: String? = "",
        data9: String? = "",
        data10: String? = ""
    ): Int

    /**
     * Same as updateFields, but also writes PLAY_PROGRESS.
     */
    @Query(
        """
    UPDATE $MSG_TABLE_NAME SET 
        MID = :mid,
        CREATE_TIME = :createTime,
        SUB_TYPE = :subType,
        TEXT = :text,
        STATUS = :status,
        SHARE_ENABLE = :shareEnable,
        PLAY_PROGRESS = :playProgress,
        EXTENSION = :extension,
        DATA1 = :data1,
        DATA2 = :data2,
        DATA3 = :data3,
        DATA4 = :data4,
        DATA5 = :data5,
        DATA6 = :data6,
        DATA7 = :data7,
        DATA8 = :data8,
        DATA9 = :data9,
        DATA10 = :data10
    WHERE id = :id
    """
    )
    suspend fun updateFieldsWithPlayProgress(
        id: Long,
        mid: String,
        createTime: Long,
        subType: Int,
        text: String,
        status: Int,
        shareEnable: Boolean,
        playProgress: Int,
        extension: String?,
        data1: String? = "",
        data2: String? = "",
        data3: String? = "",
        data4: String? = "",
        data5: String? = "",
        data6: String? = "",
        data7: String? = "",
        data8: String? = "",
        data9: String? = "",
        data10: String? = ""
    ): Int

    /**
     * On a key conflict, the old row is replaced. Returns the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(msg: LocalAgentMessage): Long

    @Query("DELETE FROM $MSG_TABLE_NAME WHERE ASK_ID = :askId")
    suspend fun deleteAskMessages(askId: String)

    @Query("DELETE FROM $MSG_TABLE_NAME WHERE ASK_ID = :askId AND IS_SEND = 0")
    suspend fun deleteAskAnswers(askId: String)

    /**
     * Deletes rows in the ask group whose MID matches the LIKE pattern 'placeholder_%'.
     */
    @Query("DELETE FROM $MSG_TABLE_NAME WHERE ASK_ID =:askId AND MID LIKE 'placeholder_%'")
    suspend fun clearPlaceholder(askId: String)

    /**
     * Deletes only the single row with msg's primary key, whatever its agent.
     */
    @Delete
    suspend fun deleteByAgentId(msg: LocalAgentMessage)

    /**
     * With a null or empty conversationId, this clears every message of the agent.
     */
    @Query("DELETE FROM $MSG_TABLE_NAME WHERE AGENT_ID = :agentId AND (CONVERSATION_ID = :conversationId OR :conversationId IS NULL OR :conversationId = '')")
    suspend fun deleteByAgentId(agentId: String, conversationId: String? = null)

    /**
     * For a non-empty list, rows whose CONVERSATION_ID is NULL fail NOT IN and are kept.
     */
    @Query("DELETE FROM $MSG_TABLE_NAME WHERE AGENT_ID = :agentId AND CONVERSATION_ID NOT IN (:conversationIds)")
    suspend fun deleteByAgentIdExcludeConversations(agentId: String, conversationIds: List<String>)

    /**
     * Moves an existing row into a new ask group and time and sets STATUS -2, which
     * markSendLoadingMsgRetry can later turn into -1.
     */
    @Query("UPDATE $MSG_TABLE_NAME SET ASK_ID = :askId, CREATE_TIME = :createTime, STATUS = -2 WHERE id = :id")
    suspend fun reInsert(id: Long, askId: String, createTime: Long)

    @Query("DELETE FROM $MSG_TABLE_NAME")
    suspend fun deleteAll()

    /**
     * Card rows have SUB_TYPE 5 or 6. This query spans all of the agent's conversations.
     */
    @Query(
        """
        SELECT * FROM $MSG_TABLE_NAME
        WHERE AGENT_ID = :agentId
        AND (SUB_TYPE = 5 OR SUB_TYPE = 6)
        ORDER BY CREATE_TIME DESC, id DESC
        """
    )
    fun getCreatorVhCardMessagesFlow(agentId: String): Flow<List<LocalAgentMessage>>

    /**
     * Unlike the other queries, this one needs an exact CONVERSATION_ID match, so an empty string
     * does not widen the filter.
     */
    @Query(
        """
        SELECT * FROM $MSG_TABLE_NAME
        WHERE AGENT_ID = :agentId
        AND CONVERSATION_ID = :conversationId
        AND (SUB_TYPE = 5 OR SUB_TYPE = 6)
        ORDER BY CREATE_TIME DESC, id DESC
        LIMIT 1
        """
    )
    fun getLatestCreatorVhCardMessageFlow(
        agentId: String,
        conversationId: String
    ): Flow<LocalAgentMessage?>
}
