package unnamed;

import android.net.Uri;

import com.jaltabex.lxy.chat.bean.ChatItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.im.MsgSaveType;

/**
 * Content uris of the chat tables of the social provider. A chat's messages live in the common
 * table or, for a biz-scene stranger session, in the temporary one; the chat's contact relate tells
 * which (see IDomainManager.getMessageSaveTypeFromMsgSenderId).
 */
public final class ChatUriBuilder {
    public static final String AUTHORITY = "com.valnora.mobile.social.provider";

    private ChatUriBuilder() {
    }

    private static String tableName(Class<?> table, boolean temp) {
        if (table == MediaMessageTable.class) {
            return temp ? MediaMessageTable.TEMP_TABLE_NAME : MediaMessageTable.TABLE_NAME;
        }
        throw new IllegalArgumentException("not a chat table: " + table);
    }

    /** The table as a whole: saveType 0 for the common table, 1 for the temporary one. */
    public static Uri forTable(Class<?> table, int saveType) {
        return Uri.parse("content://" + AUTHORITY + "/" + tableName(table, saveType == MsgSaveType.TEMP.ordinal()));
    }

    /** The table that holds the messages of the chat with this contact relate or sender id. */
    public static Uri buildUri(Class<?> table, String contactRelate) {
        boolean temp = contactRelate != null
                && Global.getAppManager().getDomain().getMessageSaveTypeFromMsgSenderId(contactRelate) == MsgSaveType.TEMP;
        return forTable(table, temp ? 1 : 0);
    }

    public static Uri buildUri(Class<?> table, ChatItem chatItem) {
        return buildUri(table, Global.getAppManager().getDomain().getContactRelate(chatItem));
    }
}
