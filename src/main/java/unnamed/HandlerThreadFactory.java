package unnamed;

import android.os.HandlerThread;

/**
 * Makes the named HandlerThreads that background helpers post their work to. The thread is not
 * started; callers start it and take its looper.
 */
public final class HandlerThreadFactory {

    private HandlerThreadFactory() {
    }

    public static HandlerThread create(String name) {
        return new HandlerThread(name);
    }

    public static HandlerThread create(String name, int priority) {
        return new HandlerThread(name, priority);
    }
}
