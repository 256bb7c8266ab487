/*
 * Decides whether messages and chat items carry a supported business type, and packs a type and
 * subtype into one int. The message and chat-item checks share isKnownBizType.
 */
package unnamed;

import com.jaltabex.lxy.chat.bean.ChatItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.tk.kernel.jvm.Logger;

import im.youni.iccs.iprotobuf.domain.MessageProto;

public class MessageBizTypes {

    /**
     * Accepts 60 and 62 through 69, plus the whole custom range.
     */
    public static boolean isKnownBizType(int bizType) {
        return 60 == bizType
                || 62 == bizType
                || 63 == bizType
                || 64 == bizType
                || 65 == bizType
                || 66 == bizType
                || 67 == bizType
                || 68 == bizType
                || 69 == bizType
                || isCustomRange(bizType);
    }

    public static boolean isCustomRange(int type) {
        return type >= 5000 && type <= 6023;
    }

    /**
     * A custom-range type is rebased by 5000 first, so bizType 5003 with subtype 2 gives 3<<8|2 =
     * 770. The subtype must stay within 0..255 to keep clear of the type bits.
     */
    public static int joinMessageSubtype(int bizType, int subtype) {
        if (isCustomRange(bizType)) {
            bizType -= 5000;
        }
        Logger.info("_joinMessageSubtype", "bizType:" + bizType + " subType:" + subtype);
        // Business type in the high bits, subtype in the low 8 bits
        int value = bizType << 8 | subtype;
        Logger.info("_joinMessageSubtype", "value: " + value);
        return value;
    }

    /**
     * Also accepts types 13 and 14, and any non-null message whose subtype is 16.
     */
    public static boolean isSupportedMessage(MessageProto.Message message) {
        int bizType = Global.getAppManager().getDomain().getBizType(message);
        return bizType == 13 || bizType ==14
                ||isKnownBizType(bizType) ||
                message != null && Global.getAppManager().getDomain().getSubtypeForMessageProto(message) == 16;
    }

    public static boolean isSupportedChatItem(ChatItem chatItem) {
        if (chatItem != null) {
            int bizType = chatItem.getChatBizType();
            return isKnownBizType(bizType);
        } else {
            return false;
        }
    }
}
