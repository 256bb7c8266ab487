/*
 * Sends a type 30 message with mid, recipient, body and flag from the task and the sender id built
 * from the current user's uid. It logs a start event first and sends through a
 * VideoCallSendCallback enqueued on this task, which finishes the task on either outcome.
 */
package unnamed;

import android.text.TextUtils;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.database.vo.MessageVo;

import im.youni.iccs.iprotobuf.domain.MessageProto;

public class VideoCallMessageTask extends MessageTask {

    public final MessageSender sender;
    public final String mid;
    public final String to;
    public final int flag;
    public final String body;

    public VideoCallMessageTask(MessageSender s, MessageVo mvo, String mid, String to, int f, String b) {
        super(mvo);
        this.sender = s;
        this.mid = mid;
        this.to = to;
        this.flag = f;
        this.body = b;
    }

    @Override
    public void execute() {
        // normal send, start send
        Logger2.logEvent(LogTags.MESSAGE, 3, new VideoCallStatusMap(this), null);
        // The sender id is the current user's uid with a fixed suffix, rather than
        // ChatItemIdResolver.getSelfId as in the link tasks.
        MessageProto.Message.Builder builder = MessageProto.Message.newBuilder()
                .setFrom(Global.getAppManager().getUser().getUid() + "@youni")
                .setMid(this.mid)
                .setType(30)
                .setSubType(0)
                .setTo(this.to)
                .setBody(this.body)
                .setFlag(this.flag);
        // With a business extension present, subType 0 is replaced by messageVo.bizType and the
        // extension is merged with extention; otherwise subType stays 0 and extention is sent
        // alone.
        if (!TextUtils.isEmpty(messageVo.bizExtension)) {
            builder.setSubType(messageVo.bizType);
            builder.setExtension(MessageVo.mergeJsonStrings(
                    messageVo.bizExtension, messageVo.extention));
        } else {
            builder.setExtension(messageVo.extention);
        }

        MessageProto.Message imsg = builder.build();

        VideoCallSendCallback cb = new VideoCallSendCallback(this, imsg,
                MessageSender.getMessagingService(this.sender), flag, "sendVideoCallMessage");
        // The callback is enqueued before send(), so it is registered on the task before any
        // result can arrive.
        this.enqueue(cb);
        cb.send();
    }
}
