package unnamed;

import com.jaltabex.lxy.chat.bean.ChatItem;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.im.Domains;
import com.jaltabex.lxy.im.ThreadBizType;

import org.json.JSONObject;

import java.util.List;

import im.youni.iccs.iprotobuf.domain.MessageProto;

/**
 * Answers questions about thread biz types: which message domain a biz type belongs to, whether it
 * is a scene of its own, and the thread-table selections that pick the message tab's threads.
 */
public final class BizTypeChecker {
    private BizTypeChecker() {
    }

    /** The biz domains: every domain but single chat, group chat and commands. */
    public static boolean isValidDomain(Domains domain) {
        return domain != null && domain != Domains.DOMAIN_SINGLECHAT && domain != Domains.DOMAIN_GROUP
                && domain != Domains.DOMAIN_COMMAND;
    }

    public static boolean hasDomainForBizType(int bizType) {
        return findDomain(bizType) != null;
    }

    /** The biz domain of bizType; callers check hasDomainForBizType first. */
    public static Domains getDomainForBizType(int bizType) {
        Domains domain = findDomain(bizType);
        if (domain == null) {
            throw new IllegalArgumentException("no domain for biz type " + bizType);
        }
        return domain;
    }

    /** Like getDomainForBizType, but an unknown biz type counts as a plain single chat. */
    public static Domains getBizTypeConfig(int bizType) {
        Domains domain = findDomain(bizType);
        return domain != null ? domain : Domains.DOMAIN_SINGLECHAT;
    }

    private static Domains findDomain(int bizType) {
        for (Domains domain : Domains.values()) {
            if (isValidDomain(domain) && domain.getBizType() == bizType) {
                return domain;
            }
        }
        return null;
    }

    /** A contact met in a biz scene rather than as a plain friend. */
    public static boolean isBizContact(ContactInfoItem item) {
        return item != null && hasDomainForBizType(item.getBizType());
    }

    public static boolean hasSourceType(int bizType) {
        Domains domain = findDomain(bizType);
        return domain != null && domain.getSourceType() >= 0;
    }

    /** The contact source type of the scene; the single-chat source when it has none. */
    public static int getSourceType(int bizType) {
        Domains domain = findDomain(bizType);
        return domain != null && domain.getSourceType() >= 0 ? domain.getSourceType()
                : ContactInfoItem.SOURCE_TYPE_SINGLE_CHAT;
    }

    /** Scenes whose chats open in their own page, not in the message tab. */
    public static boolean isExclusiveBizType(int bizType) {
        Domains domain = findDomain(bizType);
        return domain != null && domain.getSaveInTempTable();
    }

    /** A single chat held in a scene's temporary session, which offers only a subset of inputs. */
    public static boolean isRestrictedChat(ChatItem chatItem) {
        return chatItem != null && chatItem.getChatType() == 0 && isExclusiveBizType(chatItem.getChatBizType());
    }

    /**
     * The biz type of a message: the "bizType" of its extension when it names one, else the biz
     * type of the sender's domain (0 for single chat).
     */
    public static int getBizType(MessageProto.Message message) {
        if (message == null) {
            return 0;
        }
        String extension = message.getExtension();
        if (extension != null && extension.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(extension);
                if (json.has("bizType")) {
                    return json.optInt("bizType");
                }
            } catch (Exception ignored) {
                // not JSON: fall back to the domain
            }
        }
        Domains domain = ChatItemIdResolver.getDomainFromSenderId(message.getFrom());
        return domain != null && domain.getBizType() >= 0 ? domain.getBizType() : 0;
    }

    public static int getSubtypeForMessageProto(MessageProto.Message message) {
        return message == null ? 0 : message.getSubType();
    }

    /** Adds "thread_biz_type=? or " for each biz scene whose threads show in the message tab. */
    public static void appendBizTypeSelection(StringBuilder selection, List<String> args, boolean onlyMessageTab) {
        for (Domains domain : Domains.values()) {
            if (!isValidDomain(domain)) {
                continue;
            }
            if (onlyMessageTab && domain.getSaveInTempTable()) {
                continue;
            }
            selection.append("thread_biz_type").append("=? or ");
            args.add(String.valueOf(domain.getBizType()));
        }
    }

    /** Narrows a thread query to the thread of uid in any biz scene, besides its plain thread. */
    public static void appendForThreadBizQuery(StringBuilder selection, List<String> args, String uid) {
        if (selection.length() > 0) {
            selection.append(" and ");
        }
        selection.append("(contact_relate=?");
        args.add(ChatItemIdResolver.appendDomainOnContactRelate(uid, ThreadBizType.THREAD_BIZ_TYPE_MESSAGE));
        for (Domains domain : Domains.values()) {
            if (isValidDomain(domain)) {
                selection.append(" or contact_relate=?");
                args.add(ChatItemIdResolver.appendDomainOnContactRelate(uid, domain.getBizType()));
            }
        }
        selection.append(")");
    }

    /** Narrows a thread query to the message tab's threads (or leaves out only the scenes' own). */
    public static void appendForMessageThreadQuery(StringBuilder selection, List<String> args, boolean onlyMessageTab) {
        if (selection.length() > 0) {
            selection.append(" and ");
        }
        selection.append("(");
        appendBizTypeSelection(selection, args, onlyMessageTab);
        selection.append("thread_biz_type=? or thread_biz_type=? or thread_biz_type=?)");
        args.add(String.valueOf(ThreadBizType.THREAD_BIZ_TYPE_MESSAGE));
        args.add(String.valueOf(ThreadBizType.THREAD_BIZ_TYPE_GROUP));
        args.add(String.valueOf(ThreadBizType.THREAD_BIZ_TYPE_GREETINGS_GROUP));
    }
}
