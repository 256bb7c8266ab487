/*
 * One-shot conversation event. JumpOneKey is its only case.
 */
package com.jaltabex.lxy.initprofile

sealed class AgentConversationEvent {
    object JumpOneKey : AgentConversationEvent()
}
