package com.jaltabex.lxy.dynamictab.event

import androidx.annotation.Keep
import com.jaltabex.lxy.eventbus.EventBusHelper

/**
 * 更新主页的tab角标事件
 */
@Keep
class UpdateMainTabBadgeEvent(
    val key: String = "tab_msg",
    val badgeCount: Int,
    val isNew : Boolean = false
) : EventBusHelper.EventMessage
