/*
 * Send callback for the locale notification: a reply is only logged together with the locale that
 * was sent, and a failure is ignored.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.jaltabex.lxy.im.MessagingService;

import im.youni.iccs.iprotobuf.domain.MessageProto;

public class LocaleChangeSendCallback extends SendTask {

    /**
     * Held only so the reply log line can include the task's locale.
     */
    public final LocaleChangeNotifyTask task;

    public LocaleChangeSendCallback(LocaleChangeNotifyTask task, MessageProto.Message imsg, MessagingService service,
                                    int flag, String encodingType) {
        super(imsg, service, flag, encodingType);
        this.task = task;
    }

    @Override
    public void onReply(GeneratedMessageLite obj) {
        Logger2.logDebug(TAG, " notifyServerLocalChanged onSendMessageReceivedReply" + task.locale);
    }

    @Override
    public void onFailure() {
        // do nothing
    }
}
