package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep

/**
 * AI发布新福利包事件
 */
@Keep
class AiBenefitPackNewEvent(
    val aiUid: String,
    val benId: String
) : EventBusHelper.EventMessage
