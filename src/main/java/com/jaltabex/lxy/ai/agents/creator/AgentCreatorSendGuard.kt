/*
 * Two checks used before a message is sent: one pulls text from a message array, the other decides
 * whether card creation is blocked.
 */
package com.jaltabex.lxy.ai.agents.creator

import com.jaltabex.lxy.ai.agents.bean.AgentMessage

object AgentCreatorSendGuard {

    fun extractTextMessage(msgs: Array<out AgentMessage>): String? {
        // Yields null for an empty array, for more than one message, or when the only message is
        // not a TextMessageSender.
        return (msgs.singleOrNull() as? AgentMessage.TextMessageSender)?.text
    }

    /**
     * 仅由 hasFinishVhCardMessage 决定是否拦截，text 不参与判定。
     */
    fun shouldInterceptCreateVhCard(text: String?, hasFinishVhCardMessage: Boolean): Boolean {
        return hasFinishVhCardMessage
    }
}
