/*
 * Installs itself as the process-wide default uncaught-exception handler on construction, keeping
 * the previous one. Each crash goes first to the optional callback, when enabled, and then to the
 * saved previous handler. Finalizer watchdog timeouts are dropped with neither step.
 */
package unnamed;

import java.util.concurrent.TimeoutException;

public class CrashHandler3 implements Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler defaultHandler;
    public ExceptionCallback exceptionCallback;
    public boolean enabled = true;

    public CrashHandler3() {
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public void setExceptionCallback(ExceptionCallback callback) {
        this.exceptionCallback = callback;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if ("FinalizerWatchdogDaemon".equals(thread.getName()) && ex instanceof TimeoutException) {
            // Ignore finalizer watchdog timeouts
            return;
        }
        if (exceptionCallback != null && enabled) {
            exceptionCallback.handleException(ex);
        }

        // Chains only when the saved handler is not itself the current default again.
        if (defaultHandler != null &&
                defaultHandler != Thread.getDefaultUncaughtExceptionHandler()) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    public interface ExceptionCallback {
        void handleException(Throwable e);
    }
}
