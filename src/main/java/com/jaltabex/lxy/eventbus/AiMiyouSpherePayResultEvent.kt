package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep

/**
 * 米友圈支付结果事件
 */
@Keep
class AiMiyouSpherePayResultEvent(
    val aiUid: String,
    val benId: String
) : EventBusHelper.EventMessage
