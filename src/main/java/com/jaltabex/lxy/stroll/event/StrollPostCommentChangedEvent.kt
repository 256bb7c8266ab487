package com.jaltabex.lxy.stroll.event

import com.jaltabex.lxy.eventbus.EventBusHelper

/**
 * 动态评论数变化事件。
 */
data class StrollPostCommentChangedEvent(
    val postId: String,
    val commentCount: Int,
    val delta: Int = 1,
) : EventBusHelper.EventMessage
