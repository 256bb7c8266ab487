package unnamed;

import com.jaltabex.lxy.chat.bean.ChatItem;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.im.Domains;
import com.jaltabex.lxy.im.IDomainManagerKt;

import org.json.JSONException;
import org.json.JSONObject;

import im.youni.iccs.iprotobuf.domain.MessageProto;

/**
 * Builds and takes apart message addresses. An address is an id followed by its domain and, for a
 * message sent in a group, the sender's uid as resource: "123@youni", "123@tinder.youni",
 * "456@muc.youni/123". A contact relate is the address a thread is stored under: the uid with the
 * domain of its biz scene (a plain friend's uid stands without domain), or the group address.
 */
public final class ChatItemIdResolver {
    private ChatItemIdResolver() {
    }

    private static String stripResource(String id) {
        int slash = id.indexOf(IDomainManagerKt.DOMAIN_DIVIDER);
        return slash >= 0 ? id.substring(0, slash) : id;
    }

    /** The id part of an address: everything before '@' (and before any resource). */
    public static String getIdFromMessage(String id) {
        if (id == null) {
            return null;
        }
        String bare = stripResource(id);
        int at = bare.indexOf('@');
        return at >= 0 ? bare.substring(0, at) : bare;
    }

    /** The domain of an address ("@muc.youni"), or null when it has none. */
    private static String domainPart(String id) {
        if (id == null) {
            return null;
        }
        String bare = stripResource(id);
        int at = bare.indexOf('@');
        return at >= 0 ? bare.substring(at) : null;
    }

    public static Domains findDomains(String domain) {
        if (domain == null || domain.isEmpty()) {
            return null;
        }
        String wanted = domain.startsWith("@") ? domain : "@" + domain;
        for (Domains d : Domains.values()) {
            if (d.getDomain().equalsIgnoreCase(wanted)) {
                return d;
            }
        }
        return null;
    }

    /** The domain of a sender address; a bare id counts as single chat. Null for unknown ones. */
    public static Domains getDomainFromSenderId(String senderId) {
        if (senderId == null) {
            return null;
        }
        String domain = domainPart(senderId);
        if (domain == null) {
            return Domains.DOMAIN_SINGLECHAT;
        }
        return findDomains(domain);
    }

    public static Domains getDomainFromBizType(int bizType, boolean isSingleChat) {
        if (BizTypeChecker.hasDomainForBizType(bizType)) {
            return BizTypeChecker.getDomainForBizType(bizType);
        }
        return isSingleChat ? Domains.DOMAIN_SINGLECHAT : Domains.DOMAIN_GROUP;
    }

    public static int getBizType(MessageProto.Message message) {
        return BizTypeChecker.getBizType(message);
    }

    public static String removeSingleChatDomain(String from) {
        return getIdFromMessage(from);
    }

    public static String removeContactRelateDomain(String contactRelate) {
        return getIdFromMessage(contactRelate);
    }

    /** The group member who sent a group message (the resource), else the sender id. */
    public static String getGroupMemberIDFromMessage(String id) {
        if (id == null) {
            return null;
        }
        int slash = id.indexOf(IDomainManagerKt.DOMAIN_DIVIDER);
        return slash >= 0 ? getIdFromMessage(id.substring(slash + 1)) : getIdFromMessage(id);
    }

    /** The uid of whoever sent a message: the group member for group messages. */
    public static String getSenderIdFromMsgSrc(String from) {
        return getGroupMemberIDFromMessage(from);
    }

    /** The chat a message belongs to as an address, without the sender resource. */
    public static String getChatIdStringFromMsg(String from) {
        return from == null ? null : stripResource(from);
    }

    public static boolean isCMDMessage(String senderId) {
        return senderId != null && IDomainManagerKt.DOMAIN_CMD.equals(domainPart(senderId));
    }

    public static String getSelfId() {
        return Global.getAppManager().getUser().getUid() + IDomainManagerKt.DOMAIN;
    }

    public static String appendGroupDomain(String unused, String groupId) {
        if (groupId == null) {
            return null;
        }
        return groupId.contains("@") ? groupId : groupId + IDomainManagerKt.MUC_DOMAIN;
    }

    /**
     * The contact relate of uid in the scene of bizType: uid with the scene's domain, a plain uid
     * for any other biz type.
     */
    public static String appendDomainOnContactRelate(String uid, int bizType) {
        if (uid == null) {
            return null;
        }
        if (BizTypeChecker.hasDomainForBizType(bizType)) {
            return getIdFromMessage(uid) + BizTypeChecker.getDomainForBizType(bizType).getDomain();
        }
        return uid;
    }

    /**
     * The contact relate of the chat a message address belongs to: the group address for a group,
     * uid with the domain of a biz scene, else the bare uid.
     */
    public static String getContactRelateFromAddress(String address) {
        if (address == null) {
            return null;
        }
        Domains domain = getDomainFromSenderId(address);
        String id = getIdFromMessage(address);
        if (domain == Domains.DOMAIN_GROUP) {
            return appendGroupDomain(null, id);
        }
        if (BizTypeChecker.isValidDomain(domain)) {
            return id + domain.getDomain();
        }
        return id;
    }

    public static String getContactRelate(ChatItem chatItem) {
        if (chatItem == null) {
            return null;
        }
        if (chatItem.getChatType() == 1) {
            return appendGroupDomain(null, chatItem.getChatId());
        }
        return appendDomainOnContactRelate(chatItem.getChatId(), chatItem.getChatBizType());
    }

    /**
     * The address of a chat: the group address, the uid with its scene's domain, or for a plain
     * friend the uid with the single-chat domain when needAppendSingleFriendDomain, else the uid.
     */
    public static String appendDomain(ChatItem chatItem, boolean needAppendSingleFriendDomain) {
        if (chatItem == null) {
            return null;
        }
        String id = chatItem.getChatId();
        if (chatItem.getChatType() == 1) {
            return appendGroupDomain(null, id);
        }
        if (BizTypeChecker.hasDomainForBizType(chatItem.getChatBizType())) {
            return id + BizTypeChecker.getDomainForBizType(chatItem.getChatBizType()).getDomain();
        }
        return needAppendSingleFriendDomain ? id + IDomainManagerKt.DOMAIN : id;
    }

    public static String appendDomainOnSendMsg(ChatItem item) {
        return appendDomain(item, true);
    }

    public static String resolve(ChatItem chatItem) {
        return appendDomain(chatItem, true);
    }

    public static String resolve(ChatItem chatItem, boolean needAppendSingleFriendDomain) {
        return appendDomain(chatItem, needAppendSingleFriendDomain);
    }

    public static String resolveChatId(ChatItem chatItem) {
        return appendDomainOnSendMsg(chatItem);
    }

    public static String resolveGroupId(ChatItem chatItem) {
        return chatItem == null ? null : appendGroupDomain(null, chatItem.getChatId());
    }

    public static String resolveMsgTo(ChatItem chatItem, boolean needAppendSingleFriendDomain) {
        return appendDomain(chatItem, needAppendSingleFriendDomain);
    }

    /** A share target as JSON: its address and chat type, or null for no item. */
    public static String chatItemToJson(ChatItem chatItem, boolean needAppendSingleFriendDomain) {
        if (chatItem == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("to", appendDomain(chatItem, needAppendSingleFriendDomain));
            json.put("chatType", chatItem.getChatType());
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public static String contactToJson(ContactInfoItem item, boolean needAppendSingleFriendDomain) {
        return chatItemToJson(item, needAppendSingleFriendDomain);
    }
}
