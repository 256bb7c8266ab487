/*
 * Completes the cover-image step of a link message. When the upload returns a url, the url and
 * acode go into the first rich item. The rich message is then serialized back into the task's
 * message data1, and a type 28 protobuf message is built and sent through a CoverSendCallback
 * enqueued on the task. A null result, a null url or a failed upload instead reports the message
 * with no reply and finishes the task.
 */
package unnamed;

import android.text.TextUtils;

import com.jaltabex.lxy.database.vo.MessageVo;
import com.jaltabex.lxy.database.vo.RichMsgExVo;
import com.jaltabex.lxy.database.vo.RichMsgVo;
import com.jaltabex.lxy.fileupload.dao.UploadResultVo;

import im.youni.iccs.iprotobuf.domain.MessageProto;

public class CoverUploadCallback implements UploadCallback2 {

    public final LinkMessageTask task;
    public final RichMsgExVo richMsg;

    public CoverUploadCallback(LinkMessageTask t, RichMsgExVo r) {
        task = t;
        richMsg = r;
    }

    @Override
    public void onProgress(int max, int progress) {
        //no op
    }

    @Override
    public void onSuccess(UploadResultVo ret) {
        // A result that has no url is handled the same way as onFailed.
        if (ret != null && ret.url != null) {
            Logger2.logEvent(LogTags.MESSAGE, 3, new CoverStatusMap(this), null);

            MessageProto.Message.Builder builder = MessageProto.Message.newBuilder()
                    .setFrom(ChatItemIdResolver.getSelfId())
                    .setMid(task.mid)
                    .setType(28)
                    .setTo(this.task.to)
                    .setBody(task.body)
                    .setFlag(task.flag);
            builder.setSubType(task.messageVo.getSubTypeForSend());

            // modify poster cover url
            this.richMsg.items.get(0).cover = ret.url;
            this.richMsg.items.get(0).acode = ret.acode;

            // The rich message is wrapped as appMsg and serialized into data1 before the extension
            // is built, so the sent extension carries the new cover url.
            RichMsgVo temp = new RichMsgVo();
            temp.appMsg = richMsg;
            task.messageVo.data1 = JsonUtils2.toJson(temp);

            // A non-empty bizExtension is merged with data1 by MessageVo.mergeJsonStrings;
            // otherwise data1 alone is the extension.
            if (!TextUtils.isEmpty(task.messageVo.bizExtension)) {
                builder.setExtension(MessageVo.mergeJsonStrings(
                        task.messageVo.bizExtension, task.messageVo.data1));
            } else {
                builder.setExtension(task.messageVo.data1);
            }
            builder.setExType(MessageUtil.getExType(this.task.messageVo));
            MessageProto.Message message = builder.build();

            // Enqueuing on the task comes before send(), the same order every message task here
            // uses; the callback then takes over reporting and finishing.
            CoverSendCallback cb = new CoverSendCallback(this, message,
                    MessageSender.getMessagingService(task.sender), task.flag, "sendLinkMessage");
            task.enqueue(cb);
            cb.send();
        } else {
            // No url means nothing can be sent, so the message is reported without a reply object
            // and the task ends.
            JsonUtils.report(task.messageVo, null, null, null, null);
            task.finish();
        }
    }

    @Override
    public void onFailed(Exception e) {
        JsonUtils.report(task.messageVo, null, null, null, null);
        task.finish();
    }
}
