/*
 * Locks flagged MeeYou media for contacts that are neither in intimacy mode nor subscribed, and
 * only while AI pay is enabled.
 */
package com.jaltabex.lxy.imkit.chat.utils

import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sync.config.IDynamicConfig

/**
 * MeeYou 媒体消息锁定判断工具
 */
object MeeYouMediaCheck {

    /**
     * 判断 MeeYou 媒体消息是否被锁定
     * 亲密模式或已订阅时不锁定；AiPayConfig 已开启才能锁定
     */
    @JvmStatic
    fun locked(meeYouFlag: String?, aiContactInfo: ContactInfoItem): Boolean {
        // Only the exact string "1" counts as flagged. A null flag, a missing config or a null
        // isEnable all leave the message unlocked.
        return meeYouFlag == "1" &&
                !aiContactInfo.isIntimacyMode &&
                !aiContactInfo.isAiSubscribe &&
                appManager.sync.config.dynamicConfig.getDynamicConfig(IDynamicConfig.Type.AI_PAY_CONFIG)?.isEnable == true
    }
}
