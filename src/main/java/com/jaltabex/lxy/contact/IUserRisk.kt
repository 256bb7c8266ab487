/*
 * Declares risk checks on contacts: a config string goes in through updateConfig. ContactInfoItem
 * values are judged, tips for the profile and chat pages are produced, and the chat risk banner
 * can be ignored per fuid.
 */
package com.jaltabex.lxy.contact

import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.IManager

interface IUserRisk : IManager {
    /**
     * 更新异常用户配置荻取
     */
    fun updateConfig(configStr: String?)

    fun isClosure(item: ContactInfoItem?): Boolean

    fun isRisk(contactInfoItem: ContactInfoItem?): Boolean

    fun getProfileRiskTip(contactInfoItem: ContactInfoItem): String?

    fun getChatRiskTip(contactInfoItem: ContactInfoItem): String?

    fun setChatRiskBannerIgnore(fuid: String?)

    fun isChatRiskBannerIgnore(fuid: String?): Boolean
}
