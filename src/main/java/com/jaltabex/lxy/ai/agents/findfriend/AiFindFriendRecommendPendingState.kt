/*
 * Temporary page-side states that override the add button for a recommended user who is not yet a
 * friend.
 */
package com.jaltabex.lxy.ai.agents.findfriend

enum class AiFindFriendRecommendPendingState {
    WAITING,

    SEND_MESSAGE,
}
