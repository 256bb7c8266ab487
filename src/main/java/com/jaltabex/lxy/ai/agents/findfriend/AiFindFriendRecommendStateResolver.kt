/*
 * Maps friendship and the page's pending state to the recommend button state. A friend always gets
 * send message. Otherwise each pending state maps to the button state of the same name, and no
 * pending state means add.
 */
package com.jaltabex.lxy.ai.agents.findfriend

object AiFindFriendRecommendStateResolver {

    /**
     * @param isFriend 是否已为好友。
     * @param isInApplyList 是否在申请列表中。
     * @param isApplyExpired 申请是否已过期。
     * @param pendingState 页面临时状态，非好友时决定按钮状态。
     */
    fun resolve(
        isFriend: Boolean,
        isInApplyList: Boolean,
        isApplyExpired: Boolean = false,
        pendingState: AiFindFriendRecommendPendingState?,
    ): AiFindFriendRecommendButtonState {
        // 已是好友：一律发消息
        if (isFriend) {
            return AiFindFriendRecommendButtonState.SEND_MESSAGE
        }

        // The when covers every enum value plus null, so it needs no else branch; e.g.
        // isFriend=false with WAITING yields WAITING, and with null yields ADD.
        return when (pendingState) {
            AiFindFriendRecommendPendingState.SEND_MESSAGE -> AiFindFriendRecommendButtonState.SEND_MESSAGE
            AiFindFriendRecommendPendingState.WAITING -> AiFindFriendRecommendButtonState.WAITING
            // 无临时状态：可添加
            null -> AiFindFriendRecommendButtonState.ADD
        }
    }
}
