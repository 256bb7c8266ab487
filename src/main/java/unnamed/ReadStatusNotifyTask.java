/*
 * Runnable that tells the peer about a read-status change. It builds a type 42 message with a
 * fresh mid, using the stored message's from, to and extention, and subType and exType parsed from
 * data1 and data2. It then dispatches the message through a ReadStatusSendCallback.
 */
package unnamed;

import com.jaltabex.lxy.database.vo.MessageVo;

import im.youni.iccs.iprotobuf.domain.MessageProto;

public class ReadStatusNotifyTask implements Runnable {

    public final MessageVo messageVo;

    public final MessageSender sender;

    public ReadStatusNotifyTask(MessageSender sender, MessageVo mvo) {
        this.sender = sender;
        this.messageVo = mvo;
    }

    /**
     * data1 and data2 must hold decimal integers; otherwise Integer.parseInt throws
     * NumberFormatException out of run and nothing is sent.
     */
    @Override
    public void run() {
        // notify peer
        MessageProto.Message.Builder builder = MessageProto.Message.newBuilder()
                .setMid(ConversationIdFactory.create())
                .setFrom(this.messageVo.from)
                .setTo(this.messageVo.to)
                .setBody("")
                .setSubType(Integer.parseInt(this.messageVo.data1))
                .setExType(Integer.parseInt(this.messageVo.data2))
                .setType(42)
                .setFlag(0)
                .setExtension(this.messageVo.extention);
        MessageProto.Message imsg = builder.build();

        ReadStatusSendCallback cb = new ReadStatusSendCallback(this, imsg,
                MessageSender.getMessagingService(this.sender), 0,"notifyReadStatusChange");
        cb.dispatch();
    }
}
