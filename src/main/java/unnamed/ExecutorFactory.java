package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes single-thread executors whose worker threads carry a recognisable name.
 */
public final class ExecutorFactory {

    private ExecutorFactory() {
    }

    /**
     * An executor running tasks one at a time, in submission order, on a thread named after
     * name. The thread is a daemon, so it does not keep the process alive.
     */
    public static ExecutorService create(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }
}
