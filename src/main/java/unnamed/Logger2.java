package unnamed;

import android.util.Log;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.log.LogType;

import java.util.HashMap;
import java.util.Map;

/**
 * Short-hand log facade over {@link LogUtil}. Plain lines go to logcat only; the map and typed
 * forms pass the caller's sink flag on; the event forms report to the monitor's event reporter.
 */
public final class Logger2 {

    private static final String DEFAULT_TAG = "Logger2";

    /** Tag of the module that turned formatted debug lines on with {@link #setDebug}. */
    private static volatile String debugTag = DEFAULT_TAG;
    private static volatile boolean debugEnabled = false;

    private Logger2() {
    }

    // ---- plain lines -------------------------------------------------------------------------

    public static void log(String tag, String message) {
        LogUtil.log(tag, message);
    }

    public static void i(String tag, String message) {
        LogUtil.i(tag, message);
    }

    public static void info(String tag, String message) {
        LogUtil.info(tag, message);
    }

    public static void d(String tag, String message) {
        LogUtil.debug(tag, message);
    }

    public static void debug(String tag, String message) {
        LogUtil.debug(tag, message);
    }

    public static void logDebug(String tag, String message) {
        LogUtil.debug(tag, message);
    }

    /**
     * A formatted debug line under the tag given to {@link #setDebug}; dropped unless that module
     * turned debug lines on.
     */
    public static void debug(String format, Object... args) {
        if (!debugEnabled) {
            return;
        }
        String text;
        try {
            text = String.format(format, args);
        } catch (Throwable t) {
            text = format;
        }
        LogUtil.debug(debugTag, text);
    }

    public static void setDebug(String tag, boolean enabled) {
        debugTag = tag == null ? DEFAULT_TAG : tag;
        debugEnabled = enabled;
    }

    public static void w(String tag, String message) {
        LogUtil.logWarnMessage(tag, message, null, 0);
    }

    public static void warn(String tag, String message) {
        LogUtil.logWarnMessage(tag, message, null, 0);
    }

    public static void e(String message) {
        LogUtil.logErrorMessage(DEFAULT_TAG, message, null, 0);
    }

    public static void e(String tag, String message) {
        LogUtil.logErrorMessage(tag, message, null, 0);
    }

    public static void e(String tag, String message, Throwable t) {
        LogUtil.logErrorMessage(tag, message, t, 0);
    }

    public static void error(String message) {
        LogUtil.logErrorMessage(DEFAULT_TAG, message, null, 0);
    }

    public static void error(String tag, String message) {
        LogUtil.logErrorMessage(tag, message, null, 0);
    }

    public static void error(String tag, String message, Throwable t) {
        LogUtil.logErrorMessage(tag, message, t, 0);
    }

    // ---- typed map lines -----------------------------------------------------------------------

    public static void info(String tag, LogType logType, int flag, Map<String, ?> data) {
        LogUtil.logInfoTyped(tag, logType, flag, data, null);
    }

    public static void record(String tag, LogType logType, int flag, Map<String, ?> data, Throwable t) {
        LogUtil.logInfoTyped(tag, logType, flag, data, t);
    }

    // ---- events --------------------------------------------------------------------------------

    /** A line kept in the log file too, for events worth finding later. */
    public static void logEvent(String tag, String message) {
        LogUtil.logInfoMessage(tag, message, null, LogUtil.FLAG_FILE);
    }

    public static void logEvent(String tag, int flag, Map<String, ?> data, Throwable t) {
        LogUtil.logInfoMap(tag, flag, data, t);
    }

    /** Reports a statistics event; value and ext are optional. */
    public static void logEvent(String eventId, String value, String ext) {
        LogUtil.onEvent(eventId, value, ext);
    }

    public static void trackEvent(String eventId, String value, String ext) {
        LogUtil.onEvent(eventId, value, ext);
    }

    /** Reports a statistics event with its own fields. */
    public static void logEvent(String eventId, Map<String, ?> data) {
        Map<String, Object> fields = data == null ? new HashMap<>() : new HashMap<>(data);
        LogUtil.debug("Logger2.event", eventId + " " + fields);
        try {
            Global.getAppManager().getMonitor().getEvent().onEvent(eventId, null, fields);
        } catch (Throwable t) {
            // Reporting must never break the caller; the event is already in logcat.
            Log.w(DEFAULT_TAG, "event " + eventId + " not reported", t);
        }
    }
}
