package com.jaltabex.lxy.stroll.event

import com.jaltabex.lxy.eventbus.EventBusHelper

/**
 * 不喜欢动态事件。
 */
data class StrollPostDislikedEvent(
    val postId: String
) : EventBusHelper.EventMessage
