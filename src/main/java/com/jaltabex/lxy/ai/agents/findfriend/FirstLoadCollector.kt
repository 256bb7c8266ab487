/*
 * Handles each emitted local agent record by building the view model's current agent with a usable
 * conversation id, and publishes it when it is complete. Only on the first emission does it also
 * start the initial load and save the chosen id to the database. All the work runs in a new
 * view-model-scope coroutine, so emit returns before it finishes.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.ai.agents.bean.AgentPrompt
import com.jaltabex.lxy.ai.agents.bean.toAgentInfo
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import com.jaltabex.lxy.ai.agents.db.LocalAgentInfo

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

import unnamed.ConversationIdFactory

class FirstLoadCollector(
    private val vm: AiFindAgentChatterVM,
    private val sameStyle: AgentPrompt?
) : FlowCollector<LocalAgentInfo?> {
    override suspend fun emit(value: LocalAgentInfo?) {
        vm.viewModelScope.launch {
            if (value != null) {
                val newAgent = value.toAgentInfo().let {
                    // An id the view model already holds takes priority over the stored one, which
                    // keeps an ongoing conversation going.
                    if (vm.agentInfo.conversationId.isNotEmpty()) {
                        it.copy(conversationId = vm.agentInfo.conversationId)
                    } else {
                        val finished =
                            AgentDatabaseManager.getInstance().msgDao.getAgentFinishCardMessage(
                                it.agentId,
                                it.conversationId
                            )
                        // A stored conversation that already has a finish card gets a fresh id.
                        // Otherwise the stored id is reused, or generated when it is empty.
                        if (finished) {
                            it.copy(conversationId = ConversationIdFactory.genConversationId())
                        } else {
                            it.copy(conversationId = it.conversationId.ifEmpty { ConversationIdFactory.genConversationId() })
                        }
                    }
                }
                vm.agentInfo = newAgent
                // An incomplete agent is kept in the view model but not published, and no card
                // observation or ready signal is sent for it.
                if (!vm.agentInfo.incomplete) {
                    vm._agentInfo.postValue(vm.agentInfo)
                    vm.observeLatestVhCardInfo(vm.agentInfo.agentId, vm.agentInfo.conversationId)
                    vm._conversationIdReady.postValue(vm.agentInfo.conversationId)
                }
            }
            if (!vm.firstLoad) return@launch
            // only the first emission runs the initial load
            vm.firstLoad = false
            // A null emission skips the block above and can leave the id empty, so one is
            // generated here before loading.
            if (vm.agentInfo.conversationId.isEmpty()) {
                vm.agentInfo = vm.agentInfo.copy(conversationId = ConversationIdFactory.genConversationId())
            }
            vm.firstLoad(value, sameStyle)
            // Runs after firstLoad returns, and persists the final id against the agent so that
            // later loads find it.
            AgentDatabaseManager.getInstance().infoDao.updateConversationId(
                vm.agentInfo.agentId,
                vm.agentInfo.conversationId
            )
        }
    }
}
