package com.jaltabex.lxy.ai.agents.findfriend

import com.jaltabex.lxy.ai.agents.manager.AiAgentCacheManager
import kotlin.coroutines.cancellation.CancellationException

// Refetches the agent info; the UI ends in ERROR while the info is still incomplete.
internal suspend fun AiFindAgentChatterVM.reloadAgentInfo() {
    _uiState.postValue(AiFindAgentChatterVM.UIState.LOADING)
    // A failed fetch is swallowed, so the previous agentInfo stays and its incomplete flag picks
    // ERROR.
    try { agentInfo = AiAgentCacheManager.fetchAgentInfo(agentInfo) } catch (e: Throwable) { if (e is CancellationException) throw e }
    _uiState.postValue(if (agentInfo.incomplete) AiFindAgentChatterVM.UIState.ERROR else AiFindAgentChatterVM.UIState.NORMAL)
}
