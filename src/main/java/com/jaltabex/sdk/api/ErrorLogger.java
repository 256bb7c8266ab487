package com.jaltabex.sdk.api;

import android.util.Log;

/**
 * Logs the failures the data SDK swallows.
 */
public final class ErrorLogger {
    private static final String TAG = "ZMData";

    private ErrorLogger() {
    }

    public static void log(Throwable e) {
        if (e != null) {
            Log.w(TAG, e.toString(), e);
        }
    }
}
