/*
 * Answer choice for a conversation question: a label paired with text.
 */
package com.jaltabex.lxy.initprofile

data class AgentConversationOption(
    val label: String,
    val text: String
)
