/*
 * Resends every stored send message of an ask group through the agent fragment.
 */
package com.jaltabex.lxy.ai.agents.butler

import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun onRegenerateClick(data: AgentMessage, fragment: AgentFragment) {
    // The database query runs on the caller's dispatcher, and rows whose conversion returns null
    // are dropped.
    val messages = AgentDatabaseManager.getInstance().msgDao.getAskGroupSendMessages(data.askId).mapNotNull {
        it.toAgentMessage(false)
    }
    // The send runs on the main thread, and an empty list still makes the call with no messages.
    withContext(Dispatchers.Main) {
        fragment.sendMessageByScroll(*messages.toTypedArray())
    }
}
