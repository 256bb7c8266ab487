package com.jaltabex.lxy.eventbus

/**
 * Stroll notice 未读数变化事件。
 */
data class StrollNoticeUnreadEvent(
    val count: Int = 1
) : EventBusContract.BusEvent
