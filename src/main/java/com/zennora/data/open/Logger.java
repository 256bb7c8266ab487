package com.zennora.data.open;

import android.util.Log;

/**
 * The data module's logger: {@link AbstractLogger} writing to android.util.Log under the tag set
 * for the call (or "WkOpen"), plus the static Error shortcuts.
 */
public final class Logger extends AbstractLogger {
    private static final String DEFAULT_TAG = "WkOpen";

    public static final Logger logger = new Logger();

    private Logger() {
    }

    @Override
    public void log(int level, String tag, String msg, Throwable tr) {
        Log.println(level, tag != null ? tag : DEFAULT_TAG, msg != null ? msg : "");
    }

    public static void Error(String msg, Object... args) {
        logger.error(msg, args);
    }

    public static void Error(Throwable err, String msg, Object... args) {
        logger.error(err, msg, args);
    }
}
