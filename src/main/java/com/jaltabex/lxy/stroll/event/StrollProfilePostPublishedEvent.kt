package com.jaltabex.lxy.stroll.event

import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.stroll.publish.model.StrollPublishResult

/**
 * 动态发布到个人主页成功事件。
 */
data class StrollProfilePostPublishedEvent(
    val result: StrollPublishResult,
) : EventBusHelper.EventMessage
