/*
 * Handles an opened SSE session by logging success, committing the receive loading message and
 * setting the sent messages' status to 0.
 */
package com.jaltabex.lxy.ai.agents.chat.sse

import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.tk.kernel.jvm.Logger

import kotlinx.coroutines.channels.ProducerScope


internal suspend fun SseConnection.onSseSessionStart(
    logSseUrl: String?,
    producer: ProducerScope<GenMessageState>,
    sendMessages: List<AgentMessage>
) {
    Logger.debug("agent-sse-connection", "sse session onStart")
    this.sseStatusLog(logSseUrl, "success")
    commit { commitReceiveLoadingMessage() }
    // Connected is sent only while nothing has been received yet, so a session that already holds
    // received messages does not send it again.
    if (receivedMessages.isEmpty()) {
        producer.trySend(GenMessageState.Connected)
    }
    updateStatus(sendMessages, 0)
}
