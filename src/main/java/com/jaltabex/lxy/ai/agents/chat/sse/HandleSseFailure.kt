/*
 * Ends a failed SSE session by writing the final state, sending the error only when activeStop is
 * unset, then closing the connection and producer and clearing sseSession.
 */
package com.jaltabex.lxy.ai.agents.chat.sse

import com.jaltabex.tk.kernel.jvm.Logger

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun SseConnection.handleSseFailure(e: Throwable, producer: ProducerScope<GenMessageState>) {
    Logger.debug("agent-sse-connection", "sse session catch " + this.activeStop + " " + e)
    // NonCancellable lets the final state be written even when the failure is a cancellation.
    withContext(NonCancellable) {
        this@handleSseFailure.finishWithState(e)
    }
    if (!this.activeStop) {
        producer.trySend(GenMessageState.Error(e))
    }
    closed(this)
    producer.close()
    sseSession = null
}
