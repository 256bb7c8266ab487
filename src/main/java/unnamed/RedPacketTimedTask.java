/*
 * Sends a red-packet message in the same way as RedPacketMessageTask, with the same fallback body
 * text. In addition, exType is set from messageVo.data3 parsed as an integer. The message is sent
 * through a RedPacketTimedSendCallback enqueued on this task, which reports the outcome and
 * finishes the task.
 */
package unnamed;

import android.text.TextUtils;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.database.R;
import com.jaltabex.lxy.database.vo.MessageVo;

import im.youni.iccs.iprotobuf.domain.MessageProto;

public class RedPacketTimedTask extends MessageTask {

    public final MessageSender sender;
    public final MessageVo redPacketVo;
    public final String to;
    public final String from;
    public final int flag;

    public RedPacketTimedTask(MessageSender s, MessageVo mvo, MessageVo rp, int flag, String to, String from) {
        super(mvo);
        this.sender = s;
        this.redPacketVo = rp;
        this.flag = flag;
        this.to = to;
        this.from = from;
    }

    @Override
    public void execute() {
        Logger2.logEvent(LogTags.MESSAGE, 3, new RedPacketTimedStatusMap(this), null);

        String text = messageVo.text;
        // An empty text falls back to the text_redpacket_des string resource.
        if (TextUtils.isEmpty(text)) {
            text = Global.getAppShared().getApplication().getString(R.string.text_redpacket_des);
        }
        // data3 must hold a decimal integer; otherwise Integer.parseInt throws
        // NumberFormatException before anything is enqueued or sent, so no callback will finish
        // this task. For example, a data3 of "2" sends exType 2.
        MessageProto.Message.Builder builder = MessageProto.Message.newBuilder()
                .setFrom(from)
                .setTo(to)
                .setMid(messageVo.mid)
                .setType(messageVo.mimeType)
                .setExType(Integer.parseInt(messageVo.data3))
                .setBody(text)
                .setFlag(flag);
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

        RedPacketTimedSendCallback cb = new RedPacketTimedSendCallback(this, iMessage,
                MessageSender.getMessagingService(this.sender), flag, "sendRedPacketMessage");
        this.enqueue(cb);
        cb.send();
    }
}
