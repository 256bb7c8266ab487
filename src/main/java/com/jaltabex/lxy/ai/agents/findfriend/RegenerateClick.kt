/*
 * Loads the stored send messages of a message's ask group from the database, then replays them
 * through the fragment's scrolling send.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 重新生成：重新发送同一提问组的消息
 */
suspend fun regenerateClick(data: AgentMessage, fragment: AiFindFriendFragment) {
    val dao = AgentDatabaseManager.getInstance().msgDao
    // Rows whose conversion yields null are dropped.
    val messages = dao.getAskGroupSendMessages(data.askId).mapNotNull { it.toAgentMessage(false) }
    // The query runs on the caller's dispatcher; only the fragment call is moved to Main.
    withContext(Dispatchers.Main) {
        fragment.sendMessageByScroll(*messages.toTypedArray())
    }
}
