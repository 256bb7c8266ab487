/*
 * Reloads the agent info, posting LOADING before the fetch and ERROR or NORMAL afterwards
 * according to whether the info is still incomplete.
 */
package com.jaltabex.lxy.ai.agents.creator

import com.jaltabex.lxy.ai.agents.creator.AgentCreatorChatterVM.UIState
import com.jaltabex.lxy.ai.agents.manager.AiAgentCacheManager
import kotlin.coroutines.cancellation.CancellationException

/**
 * 重新拉取 Agent 信息，并根据结果更新 UI 状态
 */
private suspend fun AgentCreatorChatterVM.tryLoadAgain() {
    _uiState.postValue(UIState.LOADING)
    try {
        agentInfo = AiAgentCacheManager.fetchAgentInfo(agentInfo)
    } catch (e: CancellationException) {
        // Rethrow so coroutine cancellation propagates; any other failure keeps the previous info.
        throw e
    } catch (_: Throwable) {
    }
    _uiState.postValue(if (agentInfo.incomplete) UIState.ERROR else UIState.NORMAL)
}
