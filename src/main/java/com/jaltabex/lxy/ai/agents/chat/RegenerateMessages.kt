/*
 * Loads the messages sent under this message's askId from the database and drops any whose
 * conversion returns null. It then resends them through the activity on the main dispatcher,
 * because sendMessageByScroll touches the UI.
 */
package com.jaltabex.lxy.ai.agents.chat

import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun regenerateMessages(activity: AgentChatterActivity, data: AgentMessage) {
    val messages = AgentDatabaseManager.getInstance().msgDao.getAskGroupSendMessages(data.askId)
        .mapNotNull {
            it.toAgentMessage(keepHistory = false)
        }
    withContext(Dispatchers.Main) {
        activity.sendMessageByScroll(*messages.toTypedArray())
    }
}
