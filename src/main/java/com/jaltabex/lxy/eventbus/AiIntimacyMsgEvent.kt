package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep
import com.jaltabex.lxy.ai.bean.AiIntimacyMsgExt

/**
 * 友密度相关信息通知
 */
@Keep
class AiIntimacyMsgEvent(
    val aiId: String,
    val ext: AiIntimacyMsgExt
) : EventBusHelper.EventMessage
