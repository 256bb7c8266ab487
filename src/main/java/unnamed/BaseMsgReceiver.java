package unnamed;

import android.content.ContentValues;
import android.net.Uri;

import com.jaltabex.lxy.core.Global;

import java.util.ArrayList;

import im.youni.iccs.iprotobuf.domain.MessageProto;

/**
 * Stores incoming chat messages: process writes the message's common columns into the chat table
 * of its conversation, lets the receiver add its own (setData) and inserts the row. Subclasses
 * decide which messages they take (filter) and whether a stored message is announced by a
 * notification (needNotify).
 */
public abstract class BaseMsgReceiver implements IMsgReceiver {

    /** The contact relate a received message is stored under: the chat it came from. */
    public static String contactRelateOf(MessageProto.Message msg) {
        return ChatItemIdResolver.getContactRelateFromAddress(msg.getFrom());
    }

    /** The common columns of a received message's row. */
    public static ContentValues commonValues(MessageProto.Message msg) {
        ContentValues values = new ContentValues();
        values.put("packet_id", msg.getMid());
        values.put("contact_relate", contactRelateOf(msg));
        values.put("src", msg.getFrom());
        values.put("dest", msg.getTo());
        long time = msg.getCreateTime();
        values.put("date", time > 0 ? time : System.currentTimeMillis());
        values.put("msg_type", msg.getType());
        values.put("text", msg.getBody());
        values.put("msg_extend", msg.getExtension());
        values.put("type", MessageDbHelper.TYPE_RECEIVED);
        values.put("read", 0);
        return values;
    }

    /** Stores the message; returns the new row's uri, or null when it was not stored. */
    protected Uri store(MessageProto.Message msg) {
        ContentValues values = commonValues(msg);
        if (!setData(values, msg)) {
            return null;
        }
        Uri uri = ChatUriBuilder.buildUri(MediaMessageTable.class, values.getAsString("contact_relate"));
        return Global.getAppShared().getApplication().getContentResolver().insert(uri, values);
    }

    @Override
    public void process(MessageProto.Message msg) {
        receive(msg, false);
    }

    /**
     * Stores each synced message. The receivers act on each one in their own processSyncMsg before
     * they call this, so it doesn't go through process again.
     */
    @Override
    public void processSyncMsg(ArrayList<MessageProto.Message> list) {
        if (list == null) {
            return;
        }
        for (MessageProto.Message msg : list) {
            receive(msg, true);
        }
    }

    /**
     * Stores the message and, for a receiver whose messages are announced (needNotify), hands it to
     * the app's message notification (a synced message rings no sound).
     */
    private void receive(MessageProto.Message msg, boolean fromSync) {
        if (msg == null) {
            return;
        }
        if (store(msg) != null && needNotify()) {
            Global.getAppManager().getNotification().notifyNewMessage(msg.getFrom(), msg.getMid(),
                    msg.getExtension(), msg.getType(), msg.getSubType(), msg.getBody(), fromSync);
        }
    }
}
