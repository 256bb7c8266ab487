package unnamed;

import android.content.ContentValues;

import com.jaltabex.lxy.im.KxPacket;

import im.youni.iccs.iprotobuf.domain.MessageProto;

/**
 * Stores the plain chat messages (text, image, audio, video, file, location, name card,
 * expression, red packet, transfer, link): the common columns are all they need.
 */
public class CommonMsgReceiver extends BaseMsgReceiver {
    private static final int[] TYPES = {
            KxPacket.MESSAGE_TYPE_TEXT, KxPacket.MESSAGE_TYPE_IMG, KxPacket.MESSAGE_TYPE_AUDIO,
            KxPacket.MESSAGE_TYPE_VIDEO, KxPacket.MESSAGE_TYPE_FILE, KxPacket.MESSAGE_TYPE_LOCATION,
            KxPacket.MESSAGE_TYPE_NAME_CARD, KxPacket.MESSAGE_TYPE_EXPRESSION,
            KxPacket.MESSAGE_TYPE_REDPACKET, KxPacket.MESSAGE_TYPE_TRANSFER,
            KxPacket.MESSAGE_TYPE_VOUCHER_REDPACKET, KxPacket.MESSAGE_TYPE_LINK,
    };

    @Override
    public boolean filter(MessageProto.Message msg) {
        if (msg == null) {
            return false;
        }
        for (int type : TYPES) {
            if (msg.getType() == type) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean needNotify() {
        return true;
    }

    @Override
    public boolean setData(ContentValues values, MessageProto.Message msg) {
        return values != null && msg != null;
    }
}
