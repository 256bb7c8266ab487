package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep

/**
 * AI聊天背景变更全局事件
 */
@Keep
class AiChatBackgroundChangedEvent(
    val aiUid: String,
    val backgroundUrl: String?
) : EventBusHelper.EventMessage
