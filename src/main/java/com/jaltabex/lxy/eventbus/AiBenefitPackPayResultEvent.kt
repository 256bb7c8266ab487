package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep

/**
 * 福利包支付结果事件
 */
@Keep
class AiBenefitPackPayResultEvent(
    val aiUid: String,
    val benId: String
) : EventBusHelper.EventMessage
