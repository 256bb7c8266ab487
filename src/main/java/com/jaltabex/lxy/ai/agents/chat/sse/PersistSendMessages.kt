/*
 * Stores each outgoing message under this connection's askId with status -2. Messages with an id
 * above zero are reinserted, and the others are committed as new. Then messages before the last
 * one's id are marked play-finished.
 */
package com.jaltabex.lxy.ai.agents.chat.sse

import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager

internal suspend fun SseConnection.persistSendMessages(sendMessages: List<AgentMessage>) {
    sendMessages.forEach { message ->
        if (message.askId.isNotEmpty()) {
            message.deleteAskAnswer()
        }
        message.askId = this.askId
        if (message.id > 0) {
            message.reInsert(true)
        } else {
            message.commitToDb(true)
        }
        message.commitStatus(-2)
    }
    sendMessages.lastOrNull()?.let {
        AgentDatabaseManager.getInstance().msgDao
            .markMsgPlayFinishedBefore(this.agentId, this.conversationId, it.id)
    }
}
