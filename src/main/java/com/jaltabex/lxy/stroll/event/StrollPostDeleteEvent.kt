package com.jaltabex.lxy.stroll.event

import com.jaltabex.lxy.eventbus.EventBusHelper

/**
 * 动态删除事件。
 */
data class StrollPostDeleteEvent(val postId: String) : EventBusHelper.EventMessage
