package unnamed;

import com.jaltabex.lxy.chat.bean.ChatItem;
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
}
