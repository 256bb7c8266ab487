package com.jaltabex.lxy.contacts.recommend.want2.bean

import com.jaltabex.lxy.api.generate.all.api.contact.d2.RecommendGroup
import com.jaltabex.lxy.trade.expose.bean.ExposeData

/**
 * One row of the want-meet list: a user, a recommended group, the exposure card at the head, or
 * the end-of-list marker. Exactly one of them is set.
 */
data class WantToMeetItem(
    val userData: WantToMeetUserData? = null,
    val followRecModel: RecommendGroup? = null,
    var exposeInfo: ExposeData? = null,
    val isToBottom: Boolean = false,
) {
    val isUser get() = userData != null
    val isGroup get() = followRecModel != null
    val isExpose get() = exposeInfo != null
}
