/*
 * Ties event delivery to Android's main thread: it checks whether the caller runs on the main
 * looper and builds a LooperHandler on that looper.
 */
package unnamed;

import android.os.Looper;

public class MainLooperFactory implements MainThreadFactory {
    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public MessageScheduler createScheduler(org.greenrobot.eventbus.EventBus h) {
        return new LooperHandler(h, Looper.getMainLooper(), 10);
    }
}
