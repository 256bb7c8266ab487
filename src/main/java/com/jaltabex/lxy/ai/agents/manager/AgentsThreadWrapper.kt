package com.jaltabex.lxy.ai.agents.manager

import com.jaltabex.lxy.ai.agents.AgentThreadMsg
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import com.jaltabex.lxy.ai.agents.db.LocalAgentThread
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Keeps the agent conversation list (one row per agent) in step with the messages: the latest
 * text and time, and the count of received messages not read yet. Writes run off the caller's
 * thread, one at a time.
 */
class AgentsThreadWrapper {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("agent-threads"))
    private val mutex = Mutex()

    private val threadDao get() = AgentDatabaseManager.getInstance().getThreadDao()

    /**
     * Writes the message as the agent's latest. A received message counts as unread once, however
     * often it is written while it is generated; data1 keeps the id of the last counted message.
     */
    fun insert(message: AgentThreadMsg) {
        scope.launch {
            mutex.withLock {
                runCatching {
                    val old = threadDao.get(message.agentId)
                    val info = AgentDatabaseManager.getInstance().infoDao.getAgent(message.agentId)
                    val newReceived = !message.isSend && message.mid.isNotEmpty() && old?.data1 != message.mid
                    val unread = (old?.unreadCount ?: 0) + if (newReceived) 1 else 0
                    threadDao.insert(
                        LocalAgentThread(
                            agentId = message.agentId,
                            agentName = info?.agentName ?: old?.agentName,
                            iconUrl = info?.iconUrl ?: old?.iconUrl,
                            latestMessage = message.text,
                            unreadCount = unread,
                            updateTime = message.time,
                            state = message.status,
                            data1 = if (message.isSend) old?.data1 else message.mid,
                        )
                    )
                }
            }
        }
    }

    fun deleteThread(agentId: String) {
        scope.launch {
            mutex.withLock { runCatching { threadDao.delete(agentId) } }
        }
    }

    fun clearReadStatus(agentId: String) {
        scope.launch {
            mutex.withLock { runCatching { threadDao.clearRead(agentId) } }
        }
    }
}
