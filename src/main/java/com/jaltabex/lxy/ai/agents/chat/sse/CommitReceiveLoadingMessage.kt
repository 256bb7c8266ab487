/*
 * Writes the connection's receiveLoadingMessage to the database through commitToDb(true).
 */
package com.jaltabex.lxy.ai.agents.chat.sse

internal suspend fun SseConnection.commitReceiveLoadingMessage() {
    receiveLoadingMessage.commitToDb(true)
}
