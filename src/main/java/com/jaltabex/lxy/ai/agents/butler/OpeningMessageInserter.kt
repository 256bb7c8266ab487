/*
 * Stores the fragment's opening text as a received text message, first in the local message table
 * and then as a thread entry. It must run inside a coroutine.
 */
package com.jaltabex.lxy.ai.agents.butler

import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import com.jaltabex.lxy.core.appManager

/**
 * 投递首条开场白消息
 *
 * 构建文本消息，写入数据库和线程表。
 */
internal class OpeningMessageInserter(
    private val fragment: AgentFragment
) {
    suspend fun insert() {
        // mid is a fixed string, so every call writes a message with the same id; askId is empty,
        // and status and playProgress are set as literals.
        val receiver = AgentMessage.TextMessageReceiver(
            agentId = fragment.agentId,
            conversationId = fragment.inputVM.conversationId,
            askId = "",
            mid = "from_butler_opening",
            status = 9999,
            text = fragment.opening,
            playProgress = -1
        )
        AgentDatabaseManager.getInstance().msgDao
            .insert(receiver.toLocalAgentMessage())
        appManager.ai.agents.insertThread(receiver.toAgentThreadMessage())
    }
}
