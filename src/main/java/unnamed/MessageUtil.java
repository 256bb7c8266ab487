package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.jaltabex.lxy.database.vo.MessageVo;
import com.jaltabex.lxy.database.vo.RichMsgExVo;
import com.jaltabex.lxy.database.vo.RichMsgVo;

/**
 * Rich (link card) messages: data1 holds the RichMsgVo JSON whose appMsg lists the cards
 * (RichMsgExVo items); an item's showType tells how it is shown (0 a plain link card, 6 with the
 * cover in the message, 12 an agent card).
 */
public final class MessageUtil {
    private MessageUtil() {
    }

    /** The cards of a rich message's data1; null when data1 is empty or not rich message JSON. */
    public static RichMsgExVo parseRichMsgEx(String data1) {
        RichMsgVo vo = JsonUtils2.fromJson(data1, RichMsgVo.class);
        return vo == null ? null : vo.appMsg;
    }

    public static RichMsgExVo parseRichMsgEx(MessageVo message) {
        return message == null ? null : parseRichMsgEx(message.data1);
    }

    /** How a card of message is shown: its showType. */
    public static int getRichItemType(MessageVo message, RichMsgExVo.RichMsgExItemVo item) {
        return item == null ? 0 : item.showType;
    }

    /** The extension type sent with a rich message: the showType of its first card, else 0. */
    public static int getExType(MessageVo message) {
        RichMsgExVo ex = parseRichMsgEx(message);
        if (ex == null || ex.items == null || ex.items.isEmpty() || ex.items.get(0) == null) {
            return 0;
        }
        return ex.items.get(0).showType;
    }

    /**
     * The one-line summary of a rich message: text when there is one, else the first card's
     * title, else its digest.
     */
    public static CharSequence buildRichMessageSummary(Context context, String data1, CharSequence text, String source) {
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        RichMsgExVo ex = parseRichMsgEx(data1);
        if (ex != null && ex.items != null) {
            for (RichMsgExVo.RichMsgExItemVo item : ex.items) {
                if (item == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(item.title)) {
                    return item.title;
                }
                if (!TextUtils.isEmpty(item.digest)) {
                    return item.digest;
                }
            }
        }
        return "";
    }
}
