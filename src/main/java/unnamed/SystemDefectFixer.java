package unnamed;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Works around platform defects early in start-up (main process only).
 * <p>
 * FinalizerWatchdogDaemon: on some devices finalize() of framework objects (AssetManager,
 * BinderProxy, ...) is slow in the background and the watchdog kills the process with
 * "TimeoutException: ... finalize() timed out". Stopping the watchdog daemon avoids that crash.
 */
public final class SystemDefectFixer {

    private static final String TAG = "SystemDefectFixer";
    private static boolean fixed = false;

    private SystemDefectFixer() {
    }

    public static synchronized void fix() {
        if (fixed) {
            return;
        }
        fixed = true;
        stopFinalizerWatchdog();
    }

    private static void stopFinalizerWatchdog() {
        try {
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field instanceField = clazz.getDeclaredField("INSTANCE");
            instanceField.setAccessible(true);
            Object watchdog = instanceField.get(null);
            if (watchdog == null) {
                return;
            }
            // Clearing the thread field first stops a running daemon loop from rearming itself.
            try {
                Field threadField = clazz.getSuperclass().getDeclaredField("thread");
                threadField.setAccessible(true);
                threadField.set(watchdog, null);
            } catch (Throwable ignored) {
            }
            Method stop = clazz.getSuperclass().getDeclaredMethod("stop");
            stop.setAccessible(true);
            stop.invoke(watchdog);
        } catch (Throwable e) {
            Log.w(TAG, "stop FinalizerWatchdogDaemon failed", e);
        }
    }
}
