package unnamed;

import android.util.Log;

/**
 * Development log: every call writes to logcat under the given tag (DEFAULT_TAG when none is
 * given). The short and long names (d/debug/logDebug, w/warn, e/error/logError, info/logInfo,
 * log) are the same levels under the names callers use.
 */
public final class DebugLog {

    private static final String DEFAULT_TAG = "DebugLog";

    private DebugLog() {
    }

    private static String tag(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }

    private static String text(String message) {
        return message == null ? "null" : message;
    }

    public static void log(String tag, String message) {
        Log.d(tag(tag), text(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag(tag), text(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag(tag), text(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag(tag), text(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag(tag), text(message));
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag(tag), text(message));
    }

    public static void w(String message) {
        Log.w(DEFAULT_TAG, text(message));
    }

    public static void w(String tag, String message) {
        Log.w(tag(tag), text(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag(tag), text(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag(tag), text(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag(tag), text(message));
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e(tag(tag), text(message), e);
    }

    public static void logError(Throwable e) {
        Log.e(DEFAULT_TAG, e == null ? "null" : String.valueOf(e.getMessage()), e);
    }

    /**
     * Logs the message with the calling stack, to see where a call came from.
     */
    public static void trace(String tag, String message) {
        Log.d(tag(tag), text(message), new Throwable("trace"));
    }
}
