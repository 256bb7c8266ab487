package com.jaltabex.lxy.stroll.event

import com.jaltabex.lxy.eventbus.EventBusHelper

/**
 * 动态点赞状态变化事件。
 */
data class StrollPostLikeChangedEvent(
    val postId: String,
    val isLiked: Boolean,
    val likeCount: Int
) : EventBusHelper.EventMessage
