/*
 * Becomes the default uncaught-exception handler when constructed and keeps the handler it
 * replaced. On a crash it records one through the reporter, then forwards the exception to that
 * earlier handler.
 */
package com.zennora.data.open;

import java.lang.Thread.UncaughtExceptionHandler;

final class WkOpenUncaughtExceptionHandler implements UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler _previousHandler;
    private CrashReporter crashReporter;
    
    public WkOpenUncaughtExceptionHandler(CrashReporter crashReporter) {
        this.crashReporter = crashReporter;
        UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            _previousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this); 
        }
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        try {
            this.crashReporter.recordCrash("APP_CRASH");
        } catch (Throwable t0) {
            Logger.logger.assert_(t0);
        }

        // Forwarding still happens if recording failed. It is skipped when no handler was replaced
        // or when the replaced handler has become the default again.
        if (_previousHandler != null
                && _previousHandler != Thread.getDefaultUncaughtExceptionHandler()) {
            _previousHandler.uncaughtException(t, e);
        }
    }
}
