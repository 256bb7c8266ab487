/*
 * Implements IDomainManager as a thin layer over ChatItemIdResolver, BizTypeChecker and
 * UnknownSchemeFilter. Almost every method passes its arguments through unchanged and returns the
 * helper's result. Its only logic of its own is in the save-type and chat-type methods, which look
 * up a domain from a biz type or sender id and branch on it. onCreate does nothing and no state is
 * kept apart from owner, so calls need no set-up order.
 */
package com.jaltabex.lxy.im

import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.core.IAppManager

import im.youni.iccs.iprotobuf.domain.MessageProto

import unnamed.BizTypeChecker
import unnamed.ChatItemIdResolver
import unnamed.UnknownSchemeFilter

class DomainManager(owner: IAppManager) : IDomainManager {
    override val owner: IAppManager

    init {
        this.owner = owner
    }

    override fun onCreate() {}
    override fun removeContactRelateDomain(contactRelate: String?): String? {
        return ChatItemIdResolver.removeContactRelateDomain(contactRelate)
    }

    override fun removeSingleChatDomain(from: String?): String? {
        return ChatItemIdResolver.removeSingleChatDomain(from)
    }

    override fun appendDomainOnSendMsg(item: ChatItem): String? {
        return ChatItemIdResolver.appendDomainOnSendMsg(item)
    }

    override fun appendDomain(chatItem: ChatItem?, needAppendSingleFriendDomain: Boolean): String? {
        return ChatItemIdResolver.appendDomain(chatItem, needAppendSingleFriendDomain)
    }

    override fun appendDomainOnContactRelate(uid: String?, bizType: Int): String? {
        return ChatItemIdResolver.appendDomainOnContactRelate(uid, bizType)
    }

    override fun appendGroupDomain(groupId: String?): String? {
        // The helper's first argument is always null here, so groupId alone decides the result.
        return ChatItemIdResolver.appendGroupDomain(null, groupId)
    }

    override fun getContactRelate(chatItem: ChatItem?): String? {
        return ChatItemIdResolver.getContactRelate(chatItem)
    }

    override fun isCMDMessage(senderId: String?): Boolean {
        return ChatItemIdResolver.isCMDMessage(senderId)
    }

    /**
     * getChatIDFromMessage, getContactIDFromMessage, getGroupIDFromMessage and getChatIdFromMsg
     * all call the same getIdFromMessage, so for a given string they return the same value.
     */
    override fun getChatIDFromMessage(id: String?): String? {
        return ChatItemIdResolver.getIdFromMessage(id)
    }

    override fun getGroupMemberIDFromMessage(id: String?): String? {
        return ChatItemIdResolver.getGroupMemberIDFromMessage(id)
    }

    override fun getContactIDFromMessage(id: String?): String? {
        return ChatItemIdResolver.getIdFromMessage(id)
    }

    override fun getGroupIDFromMessage(id: String?): String? {
        return ChatItemIdResolver.getIdFromMessage(id)
    }

    override fun getSubtypeForMessageProto(message: MessageProto.Message?): Int {
        return BizTypeChecker.getSubtypeForMessageProto(message)
    }

    override fun getBizType(message: MessageProto.Message?): Int {
        return ChatItemIdResolver.getBizType(message)
    }

    override fun getMessageSaveTypeFromBizType(biz: Int): MsgSaveType {
        // TEMP only when hasDomainForBizType is true and that domain sets saveInTempTable. A biz
        // type without a domain falls back to COMMON without ever calling getDomainForBizType.
        return if (BizTypeChecker.hasDomainForBizType(biz)) {
            if (BizTypeChecker.getDomainForBizType(biz)
                    .saveInTempTable
            ) MsgSaveType.TEMP else MsgSaveType.COMMON
        } else MsgSaveType.COMMON
    }

    override fun getMessageSaveTypeFromMsgSenderId(msgSenderId: String?): MsgSaveType {
        // Same rule keyed by sender id: the domain found for it must pass isValidDomain and set
        // saveInTempTable to give TEMP, and anything else gives COMMON.
        val domain = ChatItemIdResolver.getDomainFromSenderId(msgSenderId)
        return if (BizTypeChecker.isValidDomain(domain) && domain.saveInTempTable
        ) MsgSaveType.TEMP else MsgSaveType.COMMON
    }

    override fun getSenderIdFromMsgSrc(from: String?): String? {
        return ChatItemIdResolver.getSenderIdFromMsgSrc(from)
    }

    override fun getChatTypeFromUId(senderId: String?): Int {
        val domain = ChatItemIdResolver.getDomainFromSenderId(senderId)
        // === compares identity, so the single-chat case matches only the DOMAIN_SINGLECHAT
        // instance itself. That instance, or any domain passing isValidDomain, yields 0, and
        // everything else yields 1.
        return if (domain === Domains.DOMAIN_SINGLECHAT || BizTypeChecker.isValidDomain(
                domain
            )
        ) 0 else 1
    }

    override fun needDiscardWithUnknownScheme(
        ext: String?,
        text: String?,
        type: Int
    ): Boolean {
        return UnknownSchemeFilter.shouldDiscard(ext, text, type)
    }

    override fun getDomainFromBizType(bizType: Int, isSingleChat: Boolean): Domains {
        return ChatItemIdResolver.getDomainFromBizType(bizType, isSingleChat)
    }

    override fun getChatIdStringFromMsg(from: String?): String? {
        return ChatItemIdResolver.getChatIdStringFromMsg(from)
    }

    override fun getChatIdFromMsg(from: String?): String? {
        return ChatItemIdResolver.getIdFromMessage(from)
    }

    /**
     * The helpers receive the caller's own builder and list rather than copies, so whatever they
     * append to the selection text and its arguments is seen by the caller.
     */
    override fun appendForThreadBizQuery(
        selectionBuild: StringBuilder,
        selectionArgList: MutableList<String>,
        uid: String?
    ) {
        BizTypeChecker.appendForThreadBizQuery(selectionBuild, selectionArgList, uid)
    }

    override fun appendForMessageThreadQuery(
        selectionBuild: StringBuilder,
        selectionArgList: MutableList<String>,
        onlyMessageTab: Boolean
    ) {
        BizTypeChecker.appendForMessageThreadQuery(
            selectionBuild,
            selectionArgList,
            onlyMessageTab
        )
    }
}
