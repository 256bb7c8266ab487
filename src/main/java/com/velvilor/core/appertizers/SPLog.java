package com.velvilor.core.appertizers;

import android.util.Log;

/**
 * Log of the wallet SDK: android.util.Log under "SP_" + tag. Verbose and debug lines are written
 * only while debug logging is enabled.
 */
public class SPLog {
    private static final String PREFIX = "SP_";
    private static boolean sDebugEnabled = false;

    public static void setDebugEnabled(boolean enabled) {
        sDebugEnabled = enabled;
    }

    public static void v(String tag, String msg) {
        if (sDebugEnabled) {
            Log.v(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (sDebugEnabled) {
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, Throwable tr) {
        Log.w(PREFIX + tag, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
