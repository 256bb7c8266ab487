/*
 * Send callback for VideoCallMessageTask: a reply and a failure both just finish the task, with
 * nothing reported.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.jaltabex.lxy.im.MessagingService;

import im.youni.iccs.iprotobuf.domain.MessageProto;

public class VideoCallSendCallback extends SendTask {

    public final VideoCallMessageTask task;

    public VideoCallSendCallback(VideoCallMessageTask task, MessageProto.Message imsg,
                                 MessagingService ms, int flag, String tag) {
        super(imsg, ms, flag, tag);
        this.task = task;
    }

    @Override
    public void onReply(GeneratedMessageLite obj) {
        task.finish();
    }

    @Override
    public void onFailure() {
        task.finish();
    }
}
