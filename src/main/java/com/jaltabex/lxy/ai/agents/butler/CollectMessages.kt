/*
 * Feeds the view model's paged messages into the chat adapter on the main dispatcher.
 */
package com.jaltabex.lxy.ai.agents.butler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

internal suspend fun AgentFragment.collectMessages() {
    // collectLatest cancels a submitData that is still running when newer data arrives.
    chatVM.messages.collectLatest {
        withContext(Dispatchers.Main) {
            chatAdapter.submitData(it)
        }
    }
}
