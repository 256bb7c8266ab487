/*
 * Bus event naming a deleted conversation, which receivers test against the conversation they
 * currently show.
 */
package com.jaltabex.lxy.ai.agents.event

import com.jaltabex.lxy.eventbus.EventBusHelper

class AgentCreatorConversationDeletedEvent(
    val conversationId: String,
) : EventBusHelper.EventMessage {
    /**
     * An empty id never matches, so a blank event affects nobody.
     */
    fun matchesConversation(currentConversationId: String): Boolean {
        return conversationId.isNotEmpty() && conversationId == currentConversationId
    }
}
