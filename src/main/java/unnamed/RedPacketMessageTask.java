/*
 * Sends a red-packet message. It logs a start event, then builds a protobuf from two value
 * objects. The mid, type (from mimeType), body and extention come from messageVo; the subType and
 * business extension come from redPacketVo. The message goes out through a RedPacketSendCallback
 * enqueued on this task, which reports the outcome and finishes the task.
 */
package unnamed;

import android.text.TextUtils;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.database.R;
import com.jaltabex.lxy.database.vo.MessageVo;

import im.youni.iccs.iprotobuf.domain.MessageProto;

public class RedPacketMessageTask extends MessageTask {

    public final MessageSender sender;
    public final MessageVo redPacketVo;
    public final String to;
    public final String from;
    public final int flag;

    public RedPacketMessageTask(MessageSender s, MessageVo mvo, MessageVo rp, int flag, String to, String from) {
        super(mvo);
        this.sender = s;
        this.redPacketVo = rp;
        this.flag = flag;
        this.to = to;
        this.from = from;
    }

    @Override
    public void execute() {
        Logger2.logEvent(LogTags.MESSAGE, 3, new RedPacketStatusMap(this), null);

        String text = messageVo.text;
        // An empty text is replaced by the text_redpacket_des string resource, so the body sent is
        // never empty.
        if (TextUtils.isEmpty(text)) {
            text = Global.getAppShared().getApplication().getString(R.string.text_redpacket_des);
        }
        MessageProto.Message.Builder builder = MessageProto.Message.newBuilder()
                .setFrom(from)
                .setTo(to)
                .setMid(messageVo.mid)
                .setType(messageVo.mimeType)
                .setBody(text)
                .setFlag(flag);
        // subType is taken from redPacketVo, not messageVo; the two objects are passed separately
        // and need not match.
        builder.setSubType(redPacketVo.getSubTypeForSend());
        String extension = messageVo.extention;
        // A non-empty red-packet bizExtension is merged with messageVo's extention; otherwise the
        // extention is sent alone.
        if (!TextUtils.isEmpty(redPacketVo.bizExtension)) {
            builder.setExtension(MessageVo.mergeJsonStrings(
                    redPacketVo.bizExtension, extension));
        } else {
            builder.setExtension(extension);
        }

        MessageProto.Message iMessage = builder.build();

        RedPacketSendCallback cb = new RedPacketSendCallback(this, iMessage,
                MessageSender.getMessagingService(this.sender), flag, "sendRedPacketMessage");
        // Enqueued before send(), so the task holds the callback that will later report and finish
        // it.
        this.enqueue(cb);
        cb.send();
    }
}
