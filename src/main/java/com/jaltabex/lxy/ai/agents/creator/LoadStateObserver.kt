/*
 * Wraps chatAdapter's load-state flow, pairs each value with its predecessor, filters, and
 * collects into ChatLoadStateCollector.
 */
package com.jaltabex.lxy.ai.agents.creator

import com.jaltabex.lxy.ai.agents.chat.pairWithPrevious

internal suspend fun AgentCreatorFragment.observeLoadStates() {
    LoadStateFilterFlow(RefreshStateFlow(chatAdapter.loadStateFlow).pairWithPrevious())
        .collect(ChatLoadStateCollector(this))
}
