package unnamed;

import android.util.Log;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.log.LogType;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Legacy log facade. Every line goes to logcat; the flag chooses extra sinks: bit 1 (FLAG_FILE)
 * appends it to the daily log file when LogConfig.fileLogEnable is on, bit 2 (FLAG_STATS) hands
 * it to LogReporter. Events (onEvent, event) go to the monitor's event reporter.
 */
public final class LogUtil {

    public static final int FLAG_FILE = 1;
    public static final int FLAG_STATS = 2;

    private static final String DEFAULT_TAG = "LogUtil";

    /**
     * One writer thread keeps file lines in call order and off the caller's thread.
     */
    private static final ExecutorService fileWriter = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "LogUtil-file");
        t.setDaemon(true);
        return t;
    });

    private LogUtil() {
    }

    // ---- plain lines -------------------------------------------------------------------------

    public static void log(String tag, String message) {
        write(Log.INFO, tag, null, 0, message, null);
    }

    public static void i(String tag, String message) {
        write(Log.INFO, tag, null, 0, message, null);
    }

    public static void info(String tag, String message) {
        write(Log.INFO, tag, null, 0, message, null);
    }

    public static void logInfo(String tag, String message) {
        write(Log.INFO, tag, null, 0, message, null);
    }

    public static void debug(String tag, String message) {
        write(Log.DEBUG, tag, null, 0, message, null);
    }

    /**
     * A map line with a sink flag, logged at info level.
     */
    public static void log(String tag, int flag, Map<String, ?> data, Throwable e) {
        write(Log.INFO, tag, null, flag, toJson(data), e);
    }

    public static void logQA(String tag, LogType logType, int flag, Map<String, ?> data, Throwable e) {
        write(Log.INFO, tag, logType, flag, toJson(data), e);
    }

    // ---- level / shape variants used by the kernel Logger binding ----------------------------

    public static void logDebugTyped(String tag, LogType logType, int flag, Map<String, ?> data, Throwable e) {
        write(Log.DEBUG, tag, logType, flag, toJson(data), e);
    }

    public static void logDebugMap(String tag, int flag, Map<String, ?> data, Throwable e) {
        write(Log.DEBUG, tag, null, flag, toJson(data), e);
    }

    public static void logDebugTypedMessage(String tag, String message, Throwable e, LogType logType, int flag) {
        write(Log.DEBUG, tag, logType, flag, message, e);
    }

    public static void logDebugMessage(String tag, String message, Throwable e, int flag) {
        write(Log.DEBUG, tag, null, flag, message, e);
    }

    public static void logInfoTyped(String tag, LogType logType, int flag, Map<String, ?> data, Throwable e) {
        write(Log.INFO, tag, logType, flag, toJson(data), e);
    }

    public static void logInfoMap(String tag, int flag, Map<String, ?> data, Throwable e) {
        write(Log.INFO, tag, null, flag, toJson(data), e);
    }

    public static void logInfoTypedMessage(String tag, String message, Throwable e, LogType logType, int flag) {
        write(Log.INFO, tag, logType, flag, message, e);
    }

    public static void logInfoMessage(String tag, String message, Throwable e, int flag) {
        write(Log.INFO, tag, null, flag, message, e);
    }

    public static void logWarnTyped(String tag, LogType logType, int flag, Map<String, ?> data, Throwable e) {
        write(Log.WARN, tag, logType, flag, toJson(data), e);
    }

    public static void logWarnMap(String tag, int flag, Map<String, ?> data, Throwable e) {
        write(Log.WARN, tag, null, flag, toJson(data), e);
    }

    public static void logWarnTypedMessage(String tag, String message, Throwable e, LogType logType, int flag) {
        write(Log.WARN, tag, logType, flag, message, e);
    }

    public static void logWarnMessage(String tag, String message, Throwable e, int flag) {
        write(Log.WARN, tag, null, flag, message, e);
    }

    public static void logErrorTyped(String tag, LogType logType, int flag, Map<String, ?> data, Throwable e) {
        write(Log.ERROR, tag, logType, flag, toJson(data), e);
    }

    public static void logErrorMap(String tag, int flag, Map<String, ?> data, Throwable e) {
        write(Log.ERROR, tag, null, flag, toJson(data), e);
    }

    public static void logErrorTypedMessage(String tag, String message, Throwable e, LogType logType, int flag) {
        write(Log.ERROR, tag, logType, flag, message, e);
    }

    public static void logErrorMessage(String tag, String message, Throwable e, int flag) {
        write(Log.ERROR, tag, null, flag, message, e);
    }

    // ---- events ------------------------------------------------------------------------------

    /**
     * Reports a legacy statistics event. value and ext are optional and sent only when non-null;
     * ext is usually a JSON string.
     */
    public static void onEvent(String eventId, String value, String ext) {
        event(eventId, value, ext);
    }

    public static void event(String eventId, String value, String ext) {
        Map<String, Object> data = new HashMap<>();
        if (value != null) {
            data.put("value", value);
        }
        if (ext != null) {
            data.put("ext", ext);
        }
        write(Log.DEBUG, "LogUtil.event", null, 0, eventId + " " + data, null);
        try {
            Global.getAppManager().getMonitor().getEvent().onEvent(eventId, null, data);
        } catch (Throwable t) {
            // Reporting must never break the caller; the event is already in logcat.
            Log.w(DEFAULT_TAG, "event " + eventId + " not reported", t);
        }
    }

    /**
     * A statistics line of the given log type (action is the event code, status its value; tag,
     * detail and ext are optional, ext usually JSON): logcat, then LogReporter with the next batch.
     */
    public static void onEvent(LogType logType, String tag, String action, String status, String detail, String ext) {
        statLine(logType, tag, action, status, detail, ext, false);
    }

    /**
     * A user-action statistics line that LogReporter sends at once instead of with the next batch.
     */
    public static void uploadInfoImmediate(String action, String status, String detail, String ext) {
        statLine(LogType.USER_ACTION_IMMEDIATE, null, action, status, detail, ext, true);
    }

    private static void statLine(LogType logType, String tag, String action, String status, String detail,
                                 String ext, boolean immediate) {
        Map<String, Object> line = new HashMap<>();
        line.put("action", action);
        if (status != null) {
            line.put("status", status);
        }
        if (detail != null) {
            line.put("detail", detail);
        }
        if (ext != null) {
            line.put("ext", ext);
        }
        String text = toJson(line);
        write(Log.INFO, tag != null ? tag : "LogUtil.stat", null, 0, logType + " " + text, null);
        try {
            LogReporter.log(logType, text, immediate);
        } catch (Throwable t) {
            // Reporting must never break the caller; the line is already in logcat.
            Log.w(DEFAULT_TAG, "stat line " + action + " not reported", t);
        }
    }

    // ---- sinks -------------------------------------------------------------------------------

    private static String toJson(Map<String, ?> data) {
        if (data == null) {
            return "";
        }
        try {
            return new JSONObject(data).toString();
        } catch (Throwable t) {
            return data.toString();
        }
    }

    private static void write(int priority, String tag, LogType logType, int flag, String message, Throwable e) {
        final String t = tag == null ? DEFAULT_TAG : tag;
        String text = message == null ? "" : message;
        if (e != null) {
            text = text + '\n' + Log.getStackTraceString(e);
        }
        Log.println(priority, t, text);
        if ((flag & FLAG_FILE) != 0 && LogConfig.fileLogEnable) {
            appendToFile(priority, t, text);
        }
        if ((flag & FLAG_STATS) != 0) {
            LogReporter.log(logType != null ? logType : LogType.QA_NORMAL, t + ": " + text, false);
        }
    }

    private static void appendToFile(int priority, String tag, String text) {
        final long now = System.currentTimeMillis();
        fileWriter.execute(() -> {
            try {
                File dir = new File(Global.getAppShared().getApplication().getFilesDir(), LogConfig.LOG_DIR_NAME);
                if (!dir.exists() && !dir.mkdirs()) {
                    return;
                }
                String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(now));
                File file = new File(dir, day + ".log");
                if (!file.exists()) {
                    removeOldFiles(dir, now);
                }
                String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date(now));
                try (FileWriter out = new FileWriter(file, true)) {
                    out.write(time + ' ' + levelChar(priority) + '/' + tag + ": " + text + '\n');
                }
            } catch (IOException | RuntimeException ex) {
                Log.w(DEFAULT_TAG, "file log failed", ex);
            }
        });
    }

    private static void removeOldFiles(File dir, long now) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long limit = now - LogConfig.KEEP_DAYS * 24L * 60 * 60 * 1000;
        for (File f : files) {
            if (f.isFile() && f.lastModified() < limit) {
                //noinspection ResultOfMethodCallIgnored
                f.delete();
            }
        }
    }

    private static char levelChar(int priority) {
        switch (priority) {
            case Log.DEBUG:
                return 'D';
            case Log.INFO:
                return 'I';
            case Log.WARN:
                return 'W';
            case Log.ERROR:
                return 'E';
            default:
                return 'V';
        }
    }
}
