package com.zennora.data.open;

import android.content.Context;
import android.os.SystemClock;

import java.lang.Thread.UncaughtExceptionHandler;

final class WkOpenUncaughtExceptionHandler2 implements UncaughtExceptionHandler {
    Context context;
    Thread.UncaughtExceptionHandler proxyHandler;
    boolean inited = false;
    
    ////////////////////////////////////////
    //
    // singleton impl
    
    private final static WkOpenUncaughtExceptionHandler2 _shared = new WkOpenUncaughtExceptionHandler2();
    
    /**
     * Private; getInstance always returns the one shared instance.
     */
    private WkOpenUncaughtExceptionHandler2() {
        
    }
    
    public static WkOpenUncaughtExceptionHandler2 getInstance() {
        return _shared;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        
        try {
            // record the current timestamps right away, then pass the crash on
            UsageTracker tracker = UsageTracker.getInstance(this.context);
            // Wall-clock time plus elapsedRealtime, which counts from boot and ignores clock
            // changes.
            tracker.recordTimestamps(System.currentTimeMillis(), 
                    SystemClock.elapsedRealtime());
        } catch (Throwable t0) {
            // let it go;
        }

        try {
            // Skipped when proxyHandler is the current default. Runs even if recording throws,
            // and every failure here is dropped.
            if (proxyHandler != null 
                    && proxyHandler != Thread.getDefaultUncaughtExceptionHandler()) {
                
                proxyHandler.uncaughtException(t, e);
            }        
            
        } catch (Throwable t0) {
            // let it go;
        }
    }
}
