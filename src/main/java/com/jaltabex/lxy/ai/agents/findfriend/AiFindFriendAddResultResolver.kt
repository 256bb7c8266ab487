/*
 * Maps an add-friend result to a recommendation pending state: null when the request failed,
 * SEND_MESSAGE when isAddSuccess is true, and WAITING otherwise.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import com.jaltabex.lxy.contactrequest.AddFriendResult

object AiFindFriendAddResultResolver {
    fun resolvePendingState(result: AddFriendResult): AiFindFriendRecommendPendingState? {
        if (!result.isSuccess) {
            return null
        }
        return if (result.isAddSuccess) {
            AiFindFriendRecommendPendingState.SEND_MESSAGE
        } else {
            AiFindFriendRecommendPendingState.WAITING
        }
    }
}
