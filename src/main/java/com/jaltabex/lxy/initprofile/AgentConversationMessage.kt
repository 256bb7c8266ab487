/*
 * Entries of the agent conversation, each keyed by a Long id. Agent messages carry fullText,
 * displayText and an isTyping flag. User messages carry an answer with its send state. System
 * hints hold plain text.
 */
package com.jaltabex.lxy.initprofile

sealed class AgentConversationMessage(open val id: Long) {
    data class AgentMessage(
        override val id: Long,
        val questionId: String,
        val fullText: String,
        val displayText: String,
        val isTyping: Boolean
    ) : AgentConversationMessage(id)

    data class UserMessage(
        override val id: Long,
        val questionId: String,
        val answer: String,
        val sendState: AgentAnswerSendState
    ) : AgentConversationMessage(id)

    data class SystemHintMessage(
        override val id: Long,
        val text: String
    ) : AgentConversationMessage(id)
}
