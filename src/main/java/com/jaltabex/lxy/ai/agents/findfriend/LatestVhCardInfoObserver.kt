/*
 * Follows the latest creator card message stored for one agent and conversation. On every database
 * emission, it posts the derived latest card info and whether a finish card exists to the view
 * model's live data.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager

import kotlinx.coroutines.CoroutineScope

class LatestVhCardInfoObserver(
    private val agentId: String,
    private val conversationId: String,
    private val vm: AiFindAgentChatterVM
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The collect call keeps suspending while the flow emits, so this runs until its coroutine
        // is cancelled or the flow completes.
        AgentDatabaseManager.getInstance().msgDao
            .getLatestCreatorVhCardMessageFlow(
                agentId,
                conversationId
            ).collect {
                vm._liveLatestVhCardInfo.postValue(
                    AiFindAgentChatterVM.getLatestVhCardInfo(
                        it
                    )
                )
                vm._liveHasFinishVhCardMessage.postValue(
                    AiFindAgentChatterVM.hasFinishVhCardMessage(
                        it
                    )
                )
            }
    }
}
