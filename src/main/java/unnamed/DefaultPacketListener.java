package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.jaltabex.lxy.im.MessagingService;

import im.youni.iccs.iprotobuf.domain.MessageProto;

/**
 * Listens on the IM connection and hands each incoming chat message to the running messaging
 * service. Packets that are not chat messages (auth and logout replies) are left to the
 * connection.
 */
public class DefaultPacketListener implements MessageCallback {
    @Override
    public void onMessage(GeneratedMessageLite message) {
        Object packet = message;
        MessagingService service = MessagingServiceProvider.getInstance().getMessagingService();
        if (packet instanceof MessageProto.Message && service != null) {
            service.onPacketReceived((MessageProto.Message) packet);
        }
    }
}
