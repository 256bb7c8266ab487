package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import im.youni.iccs.iprotobuf.domain.MessageProto;

/**
 * The chat message receivers in the order they were registered, one per receiver class (a second
 * registration of a class replaces the first). The messaging service hands each incoming chat
 * message to the receiver whose filter accepts it, asking the latest registered first: the common
 * receiver, registered first, takes only what no specific receiver (an image with an intimacy
 * level, say) claims.
 */
public final class MsgReceiverRegistry {
    private static final MsgReceiverRegistry INSTANCE = new MsgReceiverRegistry();

    private final Map<Class<?>, IMsgReceiver> receivers = new LinkedHashMap<>();

    private MsgReceiverRegistry() {
    }

    public static MsgReceiverRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void registerReceiver(IMsgReceiver receiver) {
        if (receiver != null) {
            receivers.put(receiver.getClass(), receiver);
        }
    }

    public synchronized List<IMsgReceiver> getReceivers() {
        return new ArrayList<>(receivers.values());
    }

    /** The receiver for msg, the latest registered that takes it, or null when none takes it. */
    public IMsgReceiver findReceiver(MessageProto.Message msg) {
        List<IMsgReceiver> all = getReceivers();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).filter(msg)) {
                return all.get(i);
            }
        }
        return null;
    }
}
