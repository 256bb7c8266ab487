/*
 * Labels for the recommend card button: add friend, waiting for approval, or send message.
 */
package com.jaltabex.lxy.ai.agents.findfriend

enum class AiFindFriendRecommendButtonState {
    /** 添加好友 */
    ADD,

    /** 等待通过 */
    WAITING,

    /** 发消息 */
    SEND_MESSAGE
}
