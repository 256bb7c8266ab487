/*
 * Send callback for a read-status notice. Every reply is logged, and a non-null reply is reported
 * against the task's message; a failure is ignored, and there is no task to finish.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.jaltabex.lxy.im.MessagingService;

import im.youni.iccs.iprotobuf.domain.MessageProto;

public class ReadStatusSendCallback extends SendTask {

    public final ReadStatusNotifyTask task;

    public ReadStatusSendCallback(ReadStatusNotifyTask task, MessageProto.Message imsg, MessagingService mservice,
                                  int flag, String encoding) {
        super(imsg, mservice, flag, encoding);
        this.task = task;
    }

    @Override
    public void onReply(GeneratedMessageLite obj) {
        Logger2.logDebug(TAG, "onSendMessageReceivedReply =" + obj);
        // A null reply is logged but not reported.
        if (obj != null) {
            JsonUtils.report(task.messageVo, obj, null, null, null);
        }
    }

    @Override
    public void onFailure() {
        // do nothing
    }
}
