/*
 * Keeps a registry of up to five SseConnection objects in insertion order, matched by agentId.
 * startSession closes any earlier session for the agent, evicts and closes the oldest entry when
 * the registry is full, appends the new connection and opens its flow; bindExistSession reattaches
 * to a connection that is already registered. Each access to the deque is synchronized on the
 * deque itself. closeSession by agentId also sends a best-effort interrupt request to the server,
 * while interruptAll interrupts and drops every connection without contacting it.
 */
package com.jaltabex.lxy.ai.agents.chat.sse

import com.google.gson.Gson
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.api.ai.apiAgentAskInterrupt
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAgentAskInterrupt
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.GLOBAL_IO_SCOPE
import com.jaltabex.tk.kernel.core.ioGet
import java.util.ArrayDeque
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

object SseChatManager {
    private const val TAG = "SseConnectionManager"
    /**
     * Example: with sessions A through E open, starting F closes and removes A, leaving B through
     * F.
     */
    private const val MAX_SESSION = 5

    private val connections: ArrayDeque<SseConnection> = ArrayDeque(MAX_SESSION)

    val gson: Gson by lazy {
        Gson().newBuilder()
            .create()
    }

    fun sessionExist(agentId: String?): Boolean {
        synchronized(connections) {
            return connections.any { it.agentId == agentId }
        }
    }

    /**
     * The first match wins, bind() runs after the lock is released, and a null result means no
     * session is registered for agentId.
     */
    fun bindExistSession(agentId: String?): Flow<GenMessageState>? {
        val connection = synchronized(connections) {
            connections.firstOrNull { it.agentId == agentId }
        }
        return connection?.bind()
    }

    fun startSession(
        conversationId: String,
        agentId: String,
        messages: List<AgentMessage>,
        receiveLoadingTip: String = "正在为你生成...",
        confirmLocalPowerEnough: () -> Boolean = { true },
    ): Flow<GenMessageState>? {
        val newSession =
            SseConnection(
                gson,
                conversationId,
                agentId,
                receiveLoadingTip,
                {
                    // This closes the connection only if it is still registered, so a connection
                    // that was already evicted is just removed.
                    closeSession(it)
                    synchronized(connections) {
                        connections.remove(it)
                    }
                }
            )

        // This closes the agent's earlier entries but does not remove them, so they still count
        // toward the limit.
        closeSession(agentId)
        // When at the limit, the oldest connection is evicted and closed.
        synchronized(connections) {
            if (connections.size >= MAX_SESSION) {
                connections.removeFirst()
                    .closeSession()
            }
            connections.addLast(newSession)
        }

        // The session is opened outside the lock, and the default confirmLocalPowerEnough always
        // answers true.
        return newSession.open(messages, confirmLocalPowerEnough)
    }

    private fun closeSession(target: SseConnection) {
        synchronized(connections) {
            connections.firstOrNull { it == target }?.closeSession()
        }
    }

    /**
     * Every matching connection is closed, not only the first, and the entries are left in the
     * deque.
     */
    fun closeSession(agentId: String) {
        synchronized(connections) {
            connections.filter { it.agentId == agentId }
                .forEach {
                    // 通知服务器中断
                    GLOBAL_IO_SCOPE.launch {
                        // Failures of the interrupt request are swallowed, so the local close
                        // below never depends on the server's reply.
                        runCatching {
                            with(getAppManager()) {
                                val client = network.gateway
                                val api = apiAgentAskInterrupt().apply {
                                    model.conversationId = it.conversationId
                                    model.agentId = it.agentId
                                    model.askId = it.askId
                                }
                                ioGet {
                                    client.request(
                                        api,
                                        ApiAgentAskInterrupt.Response.Data::class
                                    )
                                }
                            }
                        }
                    }

                    it.closeSession()
                }
        }
    }

    /**
     * No interrupt is sent to the server; the deque is then emptied, so sessionExist returns false
     * for every agent.
     */
    fun interruptAll() {
        // interrupt all sse chat sessions
        synchronized(connections) {
            connections.forEach {
                it.interrupt()
            }
            connections.clear()
        }
    }
}
