/*
 * Sets the connection's final state through updateBySse: STOP when activeStop is set, otherwise an
 * Error carrying the throwable.
 */
package com.jaltabex.lxy.ai.agents.chat.sse

import com.jaltabex.tk.kernel.jvm.CurrentTime

internal suspend fun SseConnection.finishWithState(e: Throwable?) {
    val finalState = if (activeStop) GenMessageState.STOP else GenMessageState.Error(e)
    updateBySse(finalState, true)
    if (activeStop) {
        // The creation time is taken from the message with lastMessageId, then from the first
        // received message, and finally from the current time.
        interruptedMessage.createTime = receivedMessages[lastMessageId]?.createTime
            ?: receivedMessages.values.firstOrNull()?.createTime
                    ?: CurrentTime.millis
        interruptedMessage.commitToDb(false)
    }
}
