package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep
import com.jaltabex.lxy.ai.bean.GroupPhotoStatus

/**
 * 大团合照生成结果消息
 */
@Keep
class GroupPhotoResultEvent(
    val inviteId: String,
    val status: GroupPhotoStatus,
    val resultImage: String? = null
) : EventBusContract.BusEvent
