package unnamed;

import android.content.ContentValues;

import java.util.ArrayList;

import im.youni.iccs.iprotobuf.domain.MessageProto;

/**
 * A handler for one kind of incoming chat message. The messaging service offers each message to
 * the registered receivers (MsgReceiverRegistry); the latest registered whose filter accepts it
 * processes it.
 */
public interface IMsgReceiver {
    /** True when this receiver handles the message. */
    boolean filter(MessageProto.Message msg);

    /** True when a stored message of this kind is announced by the app's message notification. */
    boolean needNotify();

    void process(MessageProto.Message msg);

    void processSyncMsg(ArrayList<MessageProto.Message> list);

    /**
     * Fills the receiver's own columns of the message row; false when the message is not to be
     * stored.
     */
    boolean setData(ContentValues values, MessageProto.Message msg);
}
