/*
 * Conversation question with its id, text and answer options.
 */
package com.jaltabex.lxy.initprofile

data class AgentConversationQuestion(
    val questionId: String,
    val question: String,
    val options: List<AgentConversationOption>
)
