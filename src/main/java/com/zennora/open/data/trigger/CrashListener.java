/*
 * Installs itself as the process-wide default uncaught-exception handler. When a thread dies it
 * fires the APP_CRASH policy, then passes the exception to whichever handler was the default
 * before it.
 */
package com.zennora.open.data.trigger;

import com.zennora.open.data.log.WKLog;

class CrashListener implements Thread.UncaughtExceptionHandler {
    private TriggerSource triggerSource;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public CrashListener(TriggerSource triggerSource) {
        this.triggerSource = triggerSource;
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        if (handler != this) {
            mDefaultHandler = handler;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            triggerSource.triggerPolicy(TriggerSource.POLICY_APP_CRASH);
        } catch (Throwable throwable) {
            WKLog.wtf(throwable);
        }
        //禁止其它crash监听规则失效
        if (mDefaultHandler != null && mDefaultHandler != Thread.getDefaultUncaughtExceptionHandler()) {
            // Forwarding keeps earlier crash handlers working. It is skipped when there was no
            // earlier handler, or when that handler has again become the current default.
            mDefaultHandler.uncaughtException(t, e);
        }
    }
}
