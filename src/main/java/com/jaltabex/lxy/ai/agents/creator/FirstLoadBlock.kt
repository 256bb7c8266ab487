/*
 * Saves a missing agent locally, refetches it when incomplete, new or stale, posts the UI state,
 * then checks the guide.
 */
package com.jaltabex.lxy.ai.agents.creator

import com.jaltabex.lxy.ai.agents.bean.AgentPrompt
import com.jaltabex.lxy.ai.agents.bean.toLocalAgentInfo
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import com.jaltabex.lxy.ai.agents.db.LocalAgentInfo
import com.jaltabex.lxy.ai.agents.manager.AiAgentCacheManager

/**
 * 首次加载处理
 */
internal suspend fun AgentCreatorChatterVM.firstLoadBlock(dbInfo: LocalAgentInfo?, sameStyle: AgentPrompt?) {
    if (dbInfo == null) {
        AgentDatabaseManager.getInstance().infoDao.insert(
            agentInfo.toLocalAgentInfo(),
        )
    }
    // A new row always fetches; a complete, current row posts no state.
    if (agentInfo.incomplete || dbInfo == null || dbInfo.needUpdate()) {
        // Fetch failures are swallowed, leaving agentInfo unchanged so its incomplete flag decides
        // ERROR.
        kotlin.runCatching {
            agentInfo = AiAgentCacheManager.fetchAgentInfo(agentInfo)
        }
        if (agentInfo.incomplete) _uiState.postValue(AgentCreatorChatterVM.UIState.ERROR)
        else _uiState.postValue(AgentCreatorChatterVM.UIState.NORMAL)
    }
    checkAndShownGuide(sameStyle)
}
