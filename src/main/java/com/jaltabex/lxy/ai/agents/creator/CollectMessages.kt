/*
 * Pushes each chatVM message snapshot into chatAdapter on the main thread.
 */
package com.jaltabex.lxy.ai.agents.creator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

internal suspend fun AgentCreatorFragment.collectMessages() {
    // collectLatest cancels the block still running for older data when newer data arrives.
    chatVM.messages.collectLatest { data ->
        withContext(Dispatchers.Main) {
            stopSettlingScroll()
            chatAdapter.submitData(data)
        }
    }
}
