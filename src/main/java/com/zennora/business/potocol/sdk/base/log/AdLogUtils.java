package com.zennora.business.potocol.sdk.base.log;

import android.util.Log;

/**
 * Logging of the ad SDK. Debug and info lines are written only while logging is enabled (debug
 * builds, see setLogEnable); warnings and errors always are.
 */
public class AdLogUtils {
    public static final String TAG = "WfAdSdk";

    private static volatile boolean sLogEnable = false;
    private static volatile boolean sUnionTestEnv = false;

    /**
     * Builds a log message only when logging is enabled.
     */
    public interface LogMessage {
        String get();
    }

    public static void setLogEnable(boolean enable) {
        sLogEnable = enable;
    }

    public static void setUnionTestEnv(boolean testEnv) {
        sUnionTestEnv = testEnv;
    }

    /**
     * True while logging is enabled; callers use it to skip building costly messages.
     */
    public static boolean check() {
        return sLogEnable;
    }

    public static boolean logEnable() {
        return sLogEnable;
    }

    public static boolean isUnionTestEnv() {
        return sUnionTestEnv;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (sLogEnable) {
            Log.d(TAG, "[" + tag + "] " + msg);
        }
    }

    public static void log(LogMessage message) {
        if (sLogEnable && message != null) {
            log(TAG, message.get());
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(TAG, "[" + tag + "] " + msg);
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, "[" + tag + "] " + msg);
    }
}
