package com.jaltabex.lxy.ai.agents.chat

// Reacts to each refresh that goes from loading to not loading
internal suspend inline fun AgentChatterActivity.observeLoadStates() {
    // pairWithPrevious supplies the previous state that the Loading-to-NotLoading filter compares.
    LoadStateFilterFlow(LoadStateMapFlow(chatAdapter.loadStateFlow).pairWithPrevious())
        .collect(LoadStateCollector(this))
}
