/*
 * Reduces the adapter's combined load states to single LoadState values and pairs each with the
 * previous one. The pairs pass through LoadingToIdleFlow and are collected by ChatScrollCollector,
 * which is given this fragment.
 */
package com.jaltabex.lxy.ai.agents.butler

import com.jaltabex.lxy.ai.agents.chat.pairWithPrevious

internal suspend fun AgentFragment.collectLoadStates() {
    chatAdapter.loadStateFlow.let { flow ->
        LoadingToIdleFlow(
            LoadStateMapFlow(flow).pairWithPrevious()
        )
    }.collect(ChatScrollCollector(this))
}
