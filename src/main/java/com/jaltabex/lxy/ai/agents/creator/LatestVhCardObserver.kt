/*
 * Watches the newest creator card message for one agent and conversation, and posts the derived
 * card info and a finish flag to the view model.
 */
package com.jaltabex.lxy.ai.agents.creator

import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager

internal class LatestVhCardObserver(
    private val agentId: String,
    private val conversationId: String,
    private val vm: AgentCreatorChatterVM
) {
    /**
     * Collecting suspends until the flow ends or the caller's coroutine is cancelled, and each
     * emission posts both values.
     */
    suspend fun run() {
        AgentDatabaseManager.getInstance().msgDao.getLatestCreatorVhCardMessageFlow(
            agentId,
            conversationId
        ).collect {
            vm._liveLatestVhCardInfo.postValue(
                AgentCreatorChatterVM.getLatestVhCardInfo(
                    it
                )
            )
            vm._liveHasFinishVhCardMessage.postValue(AgentCreatorChatterVM.hasFinishVhCardMessage(it))
        }
    }
}
