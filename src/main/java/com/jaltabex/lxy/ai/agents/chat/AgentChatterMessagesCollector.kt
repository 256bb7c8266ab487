package com.jaltabex.lxy.ai.agents.chat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

internal suspend fun AgentChatterActivity.collectMessages() {
    // collectLatest drops the handling of the previous snapshot as soon as a
    // newer one arrives.
    chatVM.messages.collectLatest {
        withContext(Dispatchers.Main) {
            it.let { flow ->
                val oldSize = chatAdapter.itemCount
                chatAdapter.submitData(lifecycle, flow)
                // submitData returns before the snapshot is shown; the size is compared once it is.
                chatAdapter.onPagesUpdatedFlow.first()
                if (oldSize == chatAdapter.itemCount && !isUserTouching) {
                    binding.chatRecycler.scrollToPosition(0)
                }
            }
        }
    }
}
