package com.jaltabex.lxy.stroll.event

import com.jaltabex.lxy.eventbus.EventBusHelper

/**
 * 动态收藏状态变化事件。
 */
data class StrollPostFavorChangedEvent(
    val postId: String,
    val isFavored: Boolean,
    val favorCount: Int
) : EventBusHelper.EventMessage
