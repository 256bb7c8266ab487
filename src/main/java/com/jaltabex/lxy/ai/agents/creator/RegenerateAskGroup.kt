/*
 * Reloads the sent messages of one ask group from the database and sends them again through the
 * fragment.
 */
package com.jaltabex.lxy.ai.agents.creator

import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 读取同一提问组的消息，并在主线程重新发送
 */
suspend fun AgentCreatorFragment.regenerateAskGroup(data: AgentMessage) {
    // The database read runs on the caller's dispatcher, and only the send is switched to Main.
    val messages = AgentDatabaseManager.getInstance().msgDao.getAskGroupSendMessages(data.askId)
    val agentMessages = mutableListOf<AgentMessage>()
    for (message in messages) {
        val agentMessage = message.toAgentMessage(false)
        // Messages that toAgentMessage maps to null are dropped.
        if (agentMessage != null) {
            agentMessages.add(agentMessage)
        }
    }
    withContext(Dispatchers.Main) {
        sendMessageByScroll(*agentMessages.toTypedArray())
    }
}
