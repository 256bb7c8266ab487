/*
 * Sends a red-packet message in the same way as RedPacketMessageTask, with one difference: the
 * body is messageVo.text as it is. The logged start event, the split of fields between messageVo
 * and redPacketVo, and the enqueue-then-send order all match; the outcome is handled by
 * RedPacketPlainSendCallback.
 */
package unnamed;

import android.text.TextUtils;

import com.jaltabex.lxy.database.vo.MessageVo;

import im.youni.iccs.iprotobuf.domain.MessageProto;

public class RedPacketPlainTask extends MessageTask {

    public final MessageSender sender;
    public final MessageVo redPacketVo;
    public final String to;
    public final String from;
    public final int flag;

    public RedPacketPlainTask(MessageSender s, MessageVo mvo, MessageVo rp, int flag, String to, String from) {
        super(mvo);
        this.sender = s;
        this.redPacketVo = rp;
        this.flag = flag;
        this.to = to;
        this.from = from;
    }

    @Override
    public void execute() {
        Logger2.logEvent(LogTags.MESSAGE, 3, new RedPacketPlainStatusMap(this), null);

        // Unlike RedPacketMessageTask there is no fallback text, so an empty text is sent as an
        // empty body.
        MessageProto.Message.Builder builder = MessageProto.Message.newBuilder()
                .setFrom(from)
                .setTo(to)
                .setMid(messageVo.mid)
                .setType(messageVo.mimeType)
                .setBody(messageVo.text)
                .setFlag(flag);
        // subType comes from redPacketVo, while type and mid come from messageVo.
        builder.setSubType(redPacketVo.getSubTypeForSend());
        String extension = messageVo.extention;
        // A non-empty red-packet bizExtension is merged with messageVo's extention; otherwise the
        // extention is sent unchanged.
        if (!TextUtils.isEmpty(redPacketVo.bizExtension)) {
            builder.setExtension(MessageVo.mergeJsonStrings(
                    redPacketVo.bizExtension, extension));
        } else {
            builder.setExtension(extension);
        }

        MessageProto.Message iMessage = builder.build();

        RedPacketPlainSendCallback cb = new RedPacketPlainSendCallback(this, iMessage,
                MessageSender.getMessagingService(this.sender), flag, "sendRedPacketMessage");
        this.enqueue(cb);
        cb.send();
    }
}
