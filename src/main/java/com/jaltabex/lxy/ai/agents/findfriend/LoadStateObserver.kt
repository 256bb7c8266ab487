/*
 * Reduces the chat adapter's load states to refresh states paired with their previous value, wraps
 * them in AiFindFriendLoadStateFlow and collects them with AiFindFriendFirstLoadCollector.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import com.jaltabex.lxy.ai.agents.chat.pairWithPrevious

/**
 * 监控分页刷新状态
 */
internal class LoadStateObserver(private val fragment: AiFindFriendFragment) {
    suspend operator fun invoke() {
        val filteredFlow = AiFindFriendLoadStateFlow(
            RefreshStateFlow(fragment.chatAdapter.loadStateFlow).pairWithPrevious()
        )
        // collect suspends while the flow runs, so invoke returns only when the flow ends or is
        // cancelled.
        filteredFlow.collect(AiFindFriendFirstLoadCollector(fragment))
    }
}
