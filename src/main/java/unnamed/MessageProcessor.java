package unnamed;

import im.youni.iccs.iprotobuf.domain.MessageProto;

import java.util.ArrayList;

/**
 * Handles incoming IM command messages: filter says whether a message is skipped, process handles
 * one message and processSyncMsg a batch received by sync.
 */
public interface MessageProcessor {

    /** True when the message is not for this processor. */
    boolean filter(MessageProto.Message message);

    /** True when listeners are to be notified after this processor has handled a message. */
    boolean needNotifyOnProcess();

    void process(MessageProto.Message message);

    void processSyncMsg(ArrayList<MessageProto.Message> messages);
}
