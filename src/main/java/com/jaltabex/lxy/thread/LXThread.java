package com.jaltabex.lxy.thread;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's plain worker thread: a Thread that carries an "LXThread-" name, so the app's own
 * threads can be told apart in traces. Subclasses override run().
 */
public class LXThread extends Thread {

    private static final AtomicInteger COUNT = new AtomicInteger();

    public LXThread() {
        super("LXThread-" + COUNT.incrementAndGet());
    }

    public LXThread(String name) {
        super(name);
    }

    public LXThread(Runnable runnable) {
        super(runnable, "LXThread-" + COUNT.incrementAndGet());
    }

    public LXThread(Runnable runnable, String name) {
        super(runnable, name);
    }
}
