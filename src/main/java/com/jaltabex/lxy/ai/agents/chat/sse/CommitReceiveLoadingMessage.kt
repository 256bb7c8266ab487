package com.jaltabex.lxy.ai.agents.chat.sse

private suspend fun SseConnection.commitReceiveLoadingMessage() {
    // Persists the loading placeholder when the session starts.
    receiveLoadingMessage.commitToDb(true)
}
