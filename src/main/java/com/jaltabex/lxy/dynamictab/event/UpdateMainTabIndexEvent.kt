package com.jaltabex.lxy.dynamictab.event

import androidx.annotation.Keep
import com.jaltabex.lxy.eventbus.EventBusHelper

/**
 * 校准主页的tab到正确的位置
 */
@Keep
class UpdateMainTabIndexEvent(
    val key: String = "tab_msg"
) : EventBusHelper.EventMessage
