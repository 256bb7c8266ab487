/*
 * Runs the first load of an agent chat. If there is no local record, it stores the agent. If the
 * info is incomplete, missing or stale, it refetches it and posts the resulting UI state. It then
 * checks the new-user guide.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import com.jaltabex.lxy.ai.agents.bean.AgentPrompt
import com.jaltabex.lxy.ai.agents.bean.toLocalAgentInfo
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import com.jaltabex.lxy.ai.agents.db.LocalAgentInfo
import com.jaltabex.lxy.ai.agents.manager.AiAgentCacheManager
import kotlin.coroutines.cancellation.CancellationException

class FirstLoadAction(
    private val dbInfo: LocalAgentInfo?,
    private val vm: AiFindAgentChatterVM,
    private val sameStyle: AgentPrompt?,
) {

    suspend fun load() {
        // 第一次插入agent数据
        if (dbInfo == null) {
            AgentDatabaseManager.getInstance().infoDao.insert(vm.agentInfo.toLocalAgentInfo())
        }

        // 智能体信息不完整或需要更新时，重新获取
        if (vm.agentInfo.incomplete || dbInfo == null || dbInfo.needUpdate()) {
            runCatching {
                vm.agentInfo = AiAgentCacheManager.fetchAgentInfo(vm.agentInfo)
            }.onFailure { if (it is CancellationException) throw it }
            // ERROR is posted only when the info is still incomplete after the fetch attempt.
            vm._uiState.postValue(if (vm.agentInfo.incomplete) AiFindAgentChatterVM.UIState.ERROR else AiFindAgentChatterVM.UIState.NORMAL)
        }
        // 检查新手引导
        vm.checkAndShownGuide(sameStyle)
    }
}
