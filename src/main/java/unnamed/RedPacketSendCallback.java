/*
 * Send callback for RedPacketMessageTask. A reply or a failure both report the task's message,
 * passing the reply object when one arrived, and then finish the task.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.jaltabex.lxy.im.MessagingService;

import im.youni.iccs.iprotobuf.domain.MessageProto;

public class RedPacketSendCallback extends SendTask {

    public final RedPacketMessageTask task;

    public RedPacketSendCallback(RedPacketMessageTask task, MessageProto.Message imsg, MessagingService ms, int flag, String tag) {
        super(imsg, ms, flag, tag);
        this.task = task;
    }

    @Override
    public void onReply(GeneratedMessageLite obj) {
        // Reporting comes before finish so the outcome is recorded while the task is still open.
        JsonUtils.report(task.messageVo, obj, null, null, null);
        task.finish();
    }

    @Override
    public void onFailure() {
        JsonUtils.report(task.messageVo, null, null, null, null);
        task.finish();
    }
}
