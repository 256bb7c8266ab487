/*
 * Declares the unread counts, avatar lists and nicknames that the contact-request entries read. It
 * also declares the calls that change that state: markRequestRead,
 * updateContactRequestStatusOnDataChanged, reset and queryContactRequest.
 */
package com.jaltabex.lxy.contact

import com.jaltabex.lxy.core.IManager

interface IContactRequestStatusManager : IManager {

    /**
     * 获取 新的朋友 item的未读数量
     */
    fun getUnreadNewFriendCount(): Int

    /**
     * 获取 联系人 item的未读数量
     */
    fun getContactRequestCount(): Int

    /**
     * 获取 联系人弹屏的人数
     */
    fun getContactPhoneCount(): Int

    /**
     * 获取想认识我头像{歪字:count,头像list}
     */
    fun getWantMeetRequestCountIcon(): Pair<Int, List<String>>

    /**
     * 获取身边恋爱缘头像{歪字:count,头像list}
     */
    fun getNearbyRequestCountIcon(): Pair<Int, List<String>>

    /**
     * 获取身边恋爱缘昵称{歪字}
     */
    fun getNearbyRequestNick(): String?
    /**
     * [会话tab] [新的朋友]计数(不处理歪字不展示)
     */
    fun getUnReadNewFriendItemRequestInfo(): Pair<String, String>?

    fun getUnReadNewFriendItemAvatarList(): List<String>?

    /**
     * [会话]获来源类型
     */
    fun getApplySourceType(fuid: String?): Int

    /**
     * [通讯录tab] [会话tab] [聊天页] 获取增强好友计数（不处理歪字）
     */
    fun getUnreadEnhancedContactCount(): Int
    /**
     * Both getters may return null, so callers need a fallback icon and name.
     */
    fun getEnhancedContactIcon(): String?
    fun getEnhancedContactNickName(): String?

    fun isInApplyList(fuid: String?): Boolean

    /**
     * fuid is nullable, so callers may pass an id they have not checked.
     */
    fun markRequestRead(fuid: String?)

    fun updateContactRequestStatusOnDataChanged(isAfterMarkReadOper: Boolean)

    /**
     * No arguments are taken, so reset applies to the whole request state at once.
     */
    fun reset()

    fun queryContactRequest()
}
