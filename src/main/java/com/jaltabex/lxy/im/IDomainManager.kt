/*
 * Declares the contract for mapping chat items, uids, group ids and message sender strings to
 * domain-qualified ids and back. It also covers classifying messages by biz type, subtype, save
 * table and chat type. DomainManager implements it, overriding owner and onCreate inherited
 * through IManager.
 */
package com.jaltabex.lxy.im

import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.core.IManager

import im.youni.iccs.iprotobuf.domain.MessageProto

interface IDomainManager : IManager {
    fun getContactRelate(chatItem: ChatItem?): String?
    fun removeContactRelateDomain(contactRelate: String?): String?
    fun removeSingleChatDomain(from: String?): String?
    fun appendDomainOnSendMsg(item: ChatItem): String?
    fun appendDomain(chatItem: ChatItem?, needAppendSingleFriendDomain: Boolean): String?
    fun appendDomainOnContactRelate(uid: String?, bizType: Int): String?
    fun appendGroupDomain(groupId: String?): String?
    fun getGroupIDFromMessage(id: String?): String?
    fun getContactIDFromMessage(id: String?): String?
    fun getChatIDFromMessage(id: String?): String?
    fun isCMDMessage(senderId: String?): Boolean
    fun getGroupMemberIDFromMessage(id: String?): String?
    fun getBizType(message: MessageProto.Message?): Int
    fun getSubtypeForMessageProto(message: MessageProto.Message?): Int
    /**
     * DomainManager returns TEMP or COMMON here, and the sender-id variant below applies the same
     * rule from a different key.
     */
    fun getMessageSaveTypeFromBizType(biz: Int): MsgSaveType
    fun getMessageSaveTypeFromMsgSenderId(msgSenderId: String?): MsgSaveType
    fun getSenderIdFromMsgSrc(from: String?): String?
    fun getChatTypeFromUId(senderId: String?): Int
    fun needDiscardWithUnknownScheme(ext: String?, text: String?, type: Int): Boolean
    /**
     * Unlike most lookups here, the result is a non-null Domains, so callers need no null check.
     */
    fun getDomainFromBizType(bizType: Int, isSingleChat: Boolean): Domains
    fun getChatIdStringFromMsg(from: String?): String?
    fun getChatIdFromMsg(from: String?): String?
    fun appendForThreadBizQuery(
        selectionBuild: StringBuilder,
        selectionArgList: MutableList<String>,
        uid: String?
    )

    /**
     * Both query methods extend a caller-owned StringBuilder and argument list in place instead of
     * returning new ones.
     */
    fun appendForMessageThreadQuery(
        selectionBuild: StringBuilder,
        selectionArgList: MutableList<String>,
        onlyMessageTab: Boolean
    )
}
