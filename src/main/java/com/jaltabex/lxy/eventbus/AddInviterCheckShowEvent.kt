package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep

/**
 * 弹出添加系统邀请员通知事件
 */
@Keep
class AddInviterCheckShowEvent(
    val parseUid: String,
    val icon: String,
    val nickname: String,
    val commandCode: String,
    val subType: Int = 1,
    val uiType: Int = 0,
    val actionUrl: String = "",
    val buttonText: String = "",
    val desc: String = ""
) : EventBusHelper.EventMessage
