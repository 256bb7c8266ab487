package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jaltabex.lxy.chat.bean.ChatItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.im.KxPacket;
import com.jaltabex.lxy.im.MessagingService;

import org.json.JSONException;
import org.json.JSONObject;

import im.youni.iccs.iprotobuf.domain.MessageProto;

/**
 * Tells the user's other devices, through a command message to the server, that threads were
 * read: all threads of a kind (MessageClearType) or the thread with one chat.
 */
public final class ThreadClearCmdHelper {
    private static final String SERVER = "youni";

    private ThreadClearCmdHelper() {
    }

    private static boolean send(MessagingService service, JSONObject ext) {
        if (service == null) {
            return false;
        }
        MessageProto.Message packet = MessageProto.Message.newBuilder()
                .setMid(java.util.UUID.randomUUID().toString())
                .setFrom(ChatItemIdResolver.getSelfId())
                .setTo(SERVER)
                .setType(KxPacket.MESSAGE_TYPE_CMD)
                .setExtension(ext.toString())
                .setCreateTime(System.currentTimeMillis())
                .build();
        return service.send(packet);
    }

    /** All threads of clearType are read; id narrows it to one thread when given. */
    public static boolean sendTypeClearMsg(MessagingService service, int clearType, String id) {
        try {
            JSONObject ext = new JSONObject();
            ext.put("clearType", clearType);
            if (id != null) {
                ext.put("id", id);
            }
            return send(service, ext);
        } catch (JSONException e) {
            return false;
        }
    }

    /** The thread with chatItem is read. */
    public static boolean sendChatClearMsg(MessagingService service, ChatItem chatItem) {
        if (chatItem == null) {
            return false;
        }
        int clearType = chatItem.getChatType() == 1 ? 1 : 0;
        return sendTypeClearMsg(service, clearType, ChatItemIdResolver.getContactRelate(chatItem));
    }

    /**
     * Applies a clear command that came from another device of the user (ext as sent by
     * sendTypeClearMsg): the thread with ext's "id", or when there is none every thread of the
     * business type bizType, is marked read. rawdb is the provider's database when the command is
     * handled inside the provider; otherwise the thread table is updated through the provider.
     * type is the message type of the command. False when ext is not a clear command.
     */
    public static boolean processUnreadClearCmd(SQLiteDatabase rawdb, String ext, int type, int bizType) {
        if (TextUtils.isEmpty(ext)) {
            return false;
        }
        JSONObject json;
        try {
            json = new JSONObject(ext);
        } catch (JSONException e) {
            return false;
        }
        if (!json.has("clearType")) {
            return false;
        }
        String id = json.optString("id");
        String where;
        String[] args;
        if (!TextUtils.isEmpty(id)) {
            where = "contact_relate=?";
            args = new String[]{id};
        } else {
            where = "thread_biz_type=?";
            args = new String[]{String.valueOf(bizType)};
        }
        ContentValues values = new ContentValues();
        values.put("thread_unread_count", 0);
        values.put("thread_read", 1);
        try {
            if (rawdb != null) {
                rawdb.update(ThreadsUri.TABLE_NAME, values, where, args);
            } else {
                Global.getAppShared().getApplication().getContentResolver()
                        .update(ThreadsUri.CONTENT_URI, values, where, args);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
