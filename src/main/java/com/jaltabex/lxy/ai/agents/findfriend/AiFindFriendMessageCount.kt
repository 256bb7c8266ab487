/*
 * Counts the stored messages for the fragment's agentId, read on every call, and the conversation
 * id fixed at construction. count suspends, so it must be called from a coroutine.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager

internal class AiFindFriendMessageCount(
    private val fragment: AiFindFriendFragment,
    private val currentConversationId: String?
) {
    suspend fun count(): Int {
        return AgentDatabaseManager.getInstance().msgDao.messageCountByAgentId(
            fragment.agentId,
            currentConversationId
        )
    }
}
