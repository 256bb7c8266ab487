package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep

/**
 * AI发布新米友圈事件
 */
@Keep
class AiMiyouSphereNewEvent(
    val aiUid: String,
    val benId: String
) : EventBusHelper.EventMessage
