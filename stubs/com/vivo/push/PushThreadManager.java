// Stand-in for the vivo push SDK, which no registry serves. Only the members the app's copy of
// the SDK's dispatch classes calls; nothing is registered with a push service.
package com.vivo.push;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PushThreadManager {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private PushThreadManager() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
