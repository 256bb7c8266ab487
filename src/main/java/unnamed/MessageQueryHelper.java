package unnamed;

import android.database.Cursor;
import android.net.Uri;

import com.jaltabex.lxy.chat.bean.ChatItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.database.vo.MessageVo;

/** Reads chat messages from the message tables of the social provider. */
public final class MessageQueryHelper {
    private MessageQueryHelper() {
    }

    /**
     * The message with this mid in the table of bizType's chats (a biz scene kept in the
     * temporary table, else the common one); null when there is none.
     */
    public static MessageVo findMessage(int bizType, String mid) {
        if (mid == null || mid.isEmpty()) {
            return null;
        }
        boolean temp = BizTypeChecker.hasDomainForBizType(bizType)
                && BizTypeChecker.getDomainForBizType(bizType).getSaveInTempTable();
        return queryOne(ChatUriBuilder.forTable(MediaMessageTable.class, temp ? 1 : 0), mid);
    }

    /** The message with this mid in the chat with chatItem; null when there is none. */
    public static MessageVo findContactMessage(ChatItem chatItem, String mid) {
        if (chatItem == null || mid == null || mid.isEmpty()) {
            return null;
        }
        return queryOne(ChatUriBuilder.buildUri(MediaMessageTable.class, chatItem), mid);
    }

    private static MessageVo queryOne(Uri uri, String mid) {
        try (Cursor cursor = Global.getAppShared().getApplication().getContentResolver()
                .query(uri, null, "packet_id=?", new String[]{mid}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return readMessage(cursor);
            }
        } catch (Exception e) {
            Logger2.log("MessageQueryHelper", "query " + mid + " failed: " + e);
        }
        return null;
    }

    private static String str(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i >= 0 ? c.getString(i) : null;
    }

    private static long num(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i >= 0 ? c.getLong(i) : 0L;
    }

    /** The message of the cursor's current row (columns as MessageDbHelper writes them). */
    public static MessageVo readMessage(Cursor c) {
        MessageVo vo = new MessageVo();
        vo._id = num(c, "_id");
        vo.mid = str(c, "packet_id");
        vo.contactRelate = str(c, "contact_relate");
        vo.from = str(c, "src");
        vo.to = str(c, "dest");
        vo.time = num(c, "date");
        vo.mimeType = (int) num(c, "msg_type");
        vo.text = str(c, "text");
        vo.status = (int) num(c, "status");
        vo.sendFlag = str(c, "send_flag");
        vo.isSend = num(c, "type") == MessageDbHelper.TYPE_SENT;
        vo.isRead = num(c, "read") == 1;
        vo.extention = str(c, "msg_extend");
        vo.data1 = str(c, "data1");
        vo.data2 = str(c, "data2");
        vo.data3 = str(c, "data3");
        vo.data4 = str(c, "data4");
        vo.data5 = str(c, "data5");
        vo.data6 = str(c, "data6");
        return vo;
    }
}
