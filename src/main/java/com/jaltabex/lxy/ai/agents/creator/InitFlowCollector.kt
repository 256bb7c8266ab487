/*
 * Handles each emitted local agent record by updating the view model's agent info and conversation
 * ID inside the view model's scope. A non-null record is always stored, but it is published only
 * when it is complete, and only then does card observation start. The first emission, even a null
 * one, also runs the first-load block and saves the conversation ID to the database.
 */
package com.jaltabex.lxy.ai.agents.creator

import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.ai.agents.bean.AgentPrompt
import com.jaltabex.lxy.ai.agents.bean.toAgentInfo
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import com.jaltabex.lxy.ai.agents.db.LocalAgentInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import unnamed.ConversationIdFactory

internal class InitFlowCollector(
    private val vm: AgentCreatorChatterVM,
    private val sameStyle: AgentPrompt?,
) : FlowCollector<LocalAgentInfo?> {
    override suspend fun emit(info: LocalAgentInfo?) {
        // emit returns at once because the work runs in a separate coroutine, so emitters never
        // wait for it.
        vm.viewModelScope.launch {
            info?.let {
                //没有恢复过就初始化一条对话ID
                vm.agentInfo = info.toAgentInfo().run {
                    // A conversation ID already held by the view model takes priority over the
                    // stored one.
                    if (vm.agentInfo.conversationId.isNotEmpty()) {
                        copy(conversationId = vm.agentInfo.conversationId)
                    } else if (AgentDatabaseManager.getInstance().msgDao.getAgentFinishCardMessage(agentId, conversationId)) {
                        // 有完成卡片则新生成一个新的对话ID
                        copy(conversationId = ConversationIdFactory.genConversationId())
                    } else {
                        // Otherwise the stored ID is kept, and a new one is generated only if it
                        // is empty.
                        copy(conversationId = conversationId.ifEmpty { ConversationIdFactory.genConversationId() })
                    }
                }

                // Incomplete info is assigned but never posted or observed.
                if (!vm.agentInfo.incomplete) {
                    vm._agentInfo.postValue(vm.agentInfo)
                    vm.observeLatestVhCardInfo(vm.agentInfo.agentId, vm.agentInfo.conversationId)
                    vm._conversationIdReady.postValue(vm.agentInfo.conversationId)
                }
            }

            // Later emissions stop here, so the steps below run once per view model.
            if (!vm.firstLoad) {
                return@launch
            }

            vm.firstLoad = false
            // Ensuring a non-empty ID here means firstLoadBlock and the database update both see
            // the same ID.
            if (vm.agentInfo.conversationId.isEmpty()) {
                vm.agentInfo = vm.agentInfo.copy(
                    conversationId = ConversationIdFactory.genConversationId()
                )
            }
            vm.firstLoadBlock(info, sameStyle)
            AgentDatabaseManager.getInstance().infoDao.updateConversationId(
                vm.agentInfo.agentId,
                vm.agentInfo.conversationId
            )
        }
    }
}
