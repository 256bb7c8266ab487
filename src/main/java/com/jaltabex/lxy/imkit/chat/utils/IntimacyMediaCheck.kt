/*
 * Decides whether a media message stays locked until the AI contact's intimacy level reaches the
 * level the message requires.
 */
package com.jaltabex.lxy.imkit.chat.utils

import com.jaltabex.lxy.ai.AI_MEDIA_FLAG
import com.jaltabex.lxy.contact.bean.ContactInfoItem

/**
 * 亲密度媒体消息锁定判断工具
 */
object IntimacyMediaCheck {

    /**
     * 判断媒体消息是否被亲密度锁定
     * 规则：isIntimacyMode && (!aiStarGuard || mediaFlag == INTIMACY_LEVEL) && intimacyLevel < 消息亲密度要求
     */
    @JvmStatic
    fun locked(
        intimacyLevel: Int,
        mediaFlag: Int,
        aiContactInfo: ContactInfoItem
    ): Boolean {
        // With star guard on, only media flagged INTIMACY_LEVEL can lock. For example, contact
        // level 2 against a requirement of 3 locks, while level 3 does not.
        return aiContactInfo.isIntimacyMode &&
                (!aiContactInfo.isAiStarGuard || mediaFlag == AI_MEDIA_FLAG.INTIMACY_LEVEL.value) &&
                aiContactInfo.intimacyLevel < intimacyLevel
    }
}
