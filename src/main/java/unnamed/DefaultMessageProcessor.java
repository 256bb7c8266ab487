/*
 * A MessageProcessor that filters nothing, asks to be notified on processing and does nothing with
 * each message.
 */
package unnamed;

import im.youni.iccs.iprotobuf.domain.MessageProto;

import java.util.ArrayList;

public class DefaultMessageProcessor implements MessageProcessor {
    @Override
    public boolean filter(MessageProto.Message pMessage) {
        return false;
    }

    @Override
    public boolean needNotifyOnProcess() {
        return true;
    }

    @Override
    public void process(MessageProto.Message pMessage) {

    }

    @Override
    public void processSyncMsg(ArrayList<MessageProto.Message> message) {
        if (message.size() > 0) {
            for (MessageProto.Message msg : message) {
                process(msg);
            }
        }
    }
}
