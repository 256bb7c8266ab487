/*
 * Turns a stream of server-sent events for one connection into GenMessageState signals on a
 * producer channel. "message" events are parsed into an AgentAnswer, bound to a message and
 * committed; "end" commits End, sends it and closes the channel; other event names are ignored.
 */
package com.jaltabex.lxy.ai.agents.chat.sse

import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.AgentAnswer
import com.jaltabex.tk.kernel.jvm.Logger
import io.ktor.sse.ServerSentEvent
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ConversationIdFactory

internal class SseEventCollector(
    private val connection: SseConnection,
    private val scope: ProducerScope<GenMessageState>,
) : FlowCollector<ServerSentEvent> {
    override suspend fun emit(value: ServerSentEvent) {
        Logger.debug("agent-sse-connection", "sse session collect event ${value}")
        // 1. 检测是否活跃
        if (connection.checkActiveClose(scope)) {
            return
        }
        // 2. 处理消息
        when (value.event) {
            "message" -> {
                val data = connection.gson.fromJson(value.data, AgentAnswer::class.java)
                // Empty ids in the payload fall back to the connection's own conversation and ask
                // ids.
                if (data.conversationId.isEmpty()) {
                    data.conversationId = connection.conversationId
                }
                if (data.askId.isEmpty()) {
                    data.askId = connection.askId
                }
                val msg = connection.getOrCreateMessage(data)
                // With no message, Generating is still sent but nothing is committed and
                // lastMessageId is kept.
                if (msg == null) {
                    scope.trySend(GenMessageState.Generating)
                    return
                }
                data.messageId = msg.mid
                connection.commit {
                    msg.updateBySse(GenMessageState.Generating, data)
                }
                // On a switch to a new message id, the previous message (or the first received
                // one) gets status 3 if lastMessageId is a valid id, else 0.
                if (connection.lastMessageId != msg.mid) {
                    // 切换
                    connection.commit {
                        val lastMessage =
                            connection.receivedMessages.get(connection.lastMessageId) ?:
                            connection.receivedMessages.values.firstOrNull()

                        lastMessage?.commitStatus(if (ConversationIdFactory.isValidId(connection.lastMessageId)) {
                            3
                        } else {
                            0
                        })
                    }
                }
                // Set after the check so the comparison above sees the previous id.
                connection.lastMessageId = msg.mid
                scope.trySend(GenMessageState.Generating)
            }
            "end" -> {
                connection.commit {
                    connection.updateBySse(GenMessageState.End, true)
                }
                scope.trySend(GenMessageState.End)
                scope.close()
            }
        }
    }
}
