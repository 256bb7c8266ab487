package unnamed;

import im.youni.iccs.iprotobuf.domain.MessageProto;

/**
 * The media part of an incoming message (image, video, voice); the empty media for a message that
 * carries none.
 */
public final class MessageMediaUtil {
    private MessageMediaUtil() {
    }

    public static MessageProto.Media getMessageMedia(MessageProto.Message msg) {
        return msg == null ? MessageProto.Media.getDefaultInstance() : msg.getMedia();
    }
}
