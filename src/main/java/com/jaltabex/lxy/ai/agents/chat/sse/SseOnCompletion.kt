/*
 * Finishes an SSE session: it records STOP or End depending on activeStop and, for a stopped
 * session, stores the interrupted message; then it notifies closed, sends End, closes the channel
 * and clears sseSession.
 */
package com.jaltabex.lxy.ai.agents.chat.sse

import com.jaltabex.tk.kernel.jvm.CurrentTime
import com.jaltabex.tk.kernel.jvm.Logger
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.withContext

suspend fun onSseCompletion(
    connection: SseConnection,
    sseScope: ProducerScope<GenMessageState>,
    cause: Throwable?
) {
    Logger.debug("agent-sse-connection", "sse session onCompletion ${connection.activeStop} $cause ")
    // 1. 处理完成状态
    withContext(NonCancellable) {
        connection.updateBySse(
            if (connection.activeStop) {
                GenMessageState.STOP
            } else {
                GenMessageState.End
            }, true
        )
        // 写入打断信息
        if (connection.activeStop) {
            // 取最后一条消息的时间，没有则取第一条消息的时间，否则用当前时间
            val time = connection.receivedMessages[connection.lastMessageId]?.createTime
                ?: connection.receivedMessages.values.firstOrNull()?.createTime ?: CurrentTime.millis
            connection.interruptedMessage.createTime = time
            connection.interruptedMessage.commitToDb(false)
        }
    }
    // 2.1 通知连接关闭
    connection.closed(connection)
    // 2.2 发送最终 SSE 结束事件
    sseScope.trySend(GenMessageState.End)
    // 2.3 关闭 Flow
    sseScope.close()
    // 2.4 标记连接关闭
    connection.sseSession = null
}
