/*
 * Pushes an Error state holding the failure cause into the connection through updateBySse.
 */
package com.jaltabex.lxy.ai.agents.chat.sse

suspend fun sseErrorState(
    connection: SseConnection,
    cause: Throwable,
) {
    connection.updateBySse(GenMessageState.Error(cause), true)
}
