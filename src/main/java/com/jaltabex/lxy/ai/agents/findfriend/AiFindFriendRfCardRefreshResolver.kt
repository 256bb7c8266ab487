/*
 * Finds the list positions of recommend card messages that must be rebound when a recommended
 * user's state changes. It also exposes a payload key constant for partial refreshes.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import com.jaltabex.lxy.ai.agents.bean.AgentMessage

internal object AiFindFriendRfCardRefreshResolver {

    const val PAYLOAD_RF_RECOMMEND_BUTTON_STATE = "payload_rf_recommend_button_state"

    private fun shouldRefreshRfCard(item: AgentMessage, targetUid: String?): Boolean {
        val cardMessage = item as? AgentMessage.RfCardMessageReceiver ?: return false
        val recommends = cardMessage.ext?.rfCardInfo?.recommends.orEmpty()
        if (recommends.isEmpty()) return false
        // A null target uid means every card that has at least one recommend is refreshed.
        if (targetUid == null) return true
        return recommends.any { it.uid == targetUid }
    }

    /**
     * Returns indices in ascending order; e.g. [text, card with uid a, card with uid b] with
     * target b gives [2].
     */
    fun findRefreshPositions(items: List<AgentMessage>, targetUid: String?): List<Int> {
        return items.indices.mapNotNull { position ->
            val item = items[position]
            if (shouldRefreshRfCard(item, targetUid)) position else null
        }
    }
}
