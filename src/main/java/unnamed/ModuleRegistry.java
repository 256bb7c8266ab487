package unnamed;

import java.util.ArrayList;
import java.util.List;

import im.youni.iccs.iprotobuf.domain.MessageProto;

/**
 * The registered IM modules. The messaging service offers each command message to every command
 * processor of every module whose filter takes it.
 */
public final class ModuleRegistry {
    private static final List<ImModule> MODULES = new ArrayList<>();

    private ModuleRegistry() {
    }

    public static synchronized void register(ImModule module) {
        if (module != null && !MODULES.contains(module)) {
            MODULES.add(module);
        }
    }

    public static synchronized List<MessageProcessor> getProcessors() {
        List<MessageProcessor> all = new ArrayList<>();
        for (ImModule module : MODULES) {
            all.addAll(module.getProcessors());
        }
        return all;
    }

    /** Runs the processors that take msg; true when at least one did. */
    public static boolean dispatch(MessageProto.Message msg) {
        boolean handled = false;
        for (MessageProcessor processor : getProcessors()) {
            if (processor.filter(msg)) {
                processor.process(msg);
                handled = true;
            }
        }
        return handled;
    }
}
