package com.jaltabex.lxy.ai.agents.chat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

internal suspend fun AgentChatterActivity.collectMessages() {
    // collectLatest cancels the still-suspended submitData of the previous snapshot as soon as a
    // newer one arrives.
    chatVM.messages.collectLatest {
        withContext(Dispatchers.Main) {
            it.let { flow ->
                val oldSize = chatAdapter.itemCount
                chatAdapter.submitData(flow)
                if (oldSize == chatAdapter.itemCount && !isUserTouching) {
                    binding.chatRecycler.scrollToPosition(0)
                }
            }
        }
    }
}
