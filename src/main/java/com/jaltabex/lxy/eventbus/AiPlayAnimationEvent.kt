package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep
import com.jaltabex.lxy.ai.bean.PlayAnimationData

/**
 * 消息表情播放动画
 */
@Keep
class AiPlayAnimationEvent(
    val aiId: String,
    val data: PlayAnimationData
) : EventBusHelper.EventMessage
