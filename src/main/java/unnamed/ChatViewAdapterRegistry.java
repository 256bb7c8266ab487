package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The message view adapters of the chat screen, by class name, in the order they are asked: the
 * first adapter that gives a message a view type shows it, so the catch-all text adapter comes
 * last. Each chat screen makes its own instances.
 */
public final class ChatViewAdapterRegistry {
    private static final ChatViewAdapterRegistry INSTANCE = new ChatViewAdapterRegistry();

    private final List<String> adapterClassNames = new ArrayList<>();

    private ChatViewAdapterRegistry() {
    }

    public static ChatViewAdapterRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void registerAdapter(String className) {
        if (className != null && !adapterClassNames.contains(className)) {
            adapterClassNames.add(className);
        }
    }

    /** New instances of the registered adapters; a class that cannot be made is left out. */
    public synchronized List<MessageViewFactory> createAdapters() {
        List<MessageViewFactory> adapters = new ArrayList<>();
        for (String name : adapterClassNames) {
            try {
                adapters.add((MessageViewFactory) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (Exception e) {
                Logger2.log("ChatViewAdapterRegistry", "cannot create " + name + ": " + e);
            }
        }
        return adapters;
    }
}
