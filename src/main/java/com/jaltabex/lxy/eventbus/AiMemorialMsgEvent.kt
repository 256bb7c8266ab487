package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep
import com.jaltabex.lxy.ai.bean.AiMemorialMsgExt

/**
 * 纪念日有关信息通知
 */
@Keep
class AiMemorialMsgEvent(
    val aiId: String,
    val mid: String,
    val ext: AiMemorialMsgExt
) : EventBusHelper.EventMessage
