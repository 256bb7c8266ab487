package unnamed;

import android.content.ContentValues;
import android.net.Uri;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.database.vo.MessageVo;

/**
 * Writes a locally made message (one that never went through the server, such as a call record)
 * into the conversation's message table through the chat content provider, so open chat screens
 * and the conversation list see it through their observers.
 */
public final class MessageDbHelper {

    /**
     * Value of the "type" column for messages the peer sent to us.
     */
    public static final int TYPE_RECEIVED = 1;
    /**
     * Value of the "type" column for messages we sent.
     */
    public static final int TYPE_SENT = 2;

    private MessageDbHelper() {
    }

    /**
     * Returns the new row's uri, or null when the provider refused the insert.
     */
    public static Uri insertMessage(MessageVo vo) {
        if (vo == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("packet_id", vo.mid);
        values.put("contact_relate", vo.contactRelate);
        values.put("src", vo.from);
        values.put("dest", vo.to);
        values.put("date", vo.time);
        values.put("msg_type", vo.mimeType);
        values.put("text", vo.text);
        values.put("status", vo.status);
        values.put("send_flag", vo.sendFlag);
        values.put("type", vo.isSend ? TYPE_SENT : TYPE_RECEIVED);
        values.put("read", vo.isRead ? 1 : 0);
        values.put("msg_extend", vo.extention);
        values.put("data1", vo.data1);
        values.put("data2", vo.data2);
        Uri uri = ChatUriBuilder.buildUri(MediaMessageTable.class, vo.contactRelate);
        return Global.getAppShared().getApplication().getContentResolver().insert(uri, values);
    }
}
