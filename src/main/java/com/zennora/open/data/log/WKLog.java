package com.zennora.open.data.log;

import android.util.Log;

/**
 * Log of the open SDKs. Messages may carry String.format arguments.
 */
public class WKLog {
    public static final String TAG = "WkOpen";

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (Exception e) {
            return msg;
        }
    }

    public static void v(String msg, Object... args) {
        Log.v(TAG, format(msg, args));
    }

    public static void d(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void d(Throwable e, String msg, Object... args) {
        Log.d(TAG, format(msg, args), e);
    }

    public static void i(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void w(String msg, Object... args) {
        Log.w(TAG, format(msg, args));
    }

    public static void w(Throwable e, String msg, Object... args) {
        Log.w(TAG, format(msg, args), e);
    }

    public static void e(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    public static void e(Throwable e) {
        Log.e(TAG, e != null ? String.valueOf(e.getMessage()) : "null", e);
    }

    public static void e(Throwable e, String msg, Object... args) {
        Log.e(TAG, format(msg, args), e);
    }

    public static void wtf(String msg, Object... args) {
        Log.wtf(TAG, format(msg, args));
    }

    public static void wtf(Throwable e) {
        Log.wtf(TAG, e);
    }

    public static void wtf(Throwable e, String msg, Object... args) {
        Log.wtf(TAG, format(msg, args), e);
    }
}
