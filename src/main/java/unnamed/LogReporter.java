/*
 * Static front for LogManager: init sets the enabled flag, starts the manager with the app context
 * and always leaves reporting off. log passes messages on only while the flag is true.
 */
package unnamed;

import android.content.Context;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.log.LogType;

public class LogReporter {

    public static boolean enabled = false;

    /**
     * Both URLs are read from Global's config when the class loads, so that config must exist
     * before this class is first used.
     */
    public static final String logReportUrl = Global.getAppManager().getConfig().getUrlConfig().getLogReportUrl();

    public static final String logFileUrl = Global.getAppManager().getConfig().getUrlConfig().getLogFileUrl();

    public static void init(Context appContext, boolean logEnabled) {
        enabled = logEnabled;
        LogManager.getInstance().start(appContext);
        setReportEnabled(false);
    }

    public static void log(LogType logType, String message, boolean autoFlush) {
        // Messages sent before init, or after init with false, are dropped.
        if (!enabled) {
            return;
        }
        LogManager.getInstance().log(logType, message, autoFlush);
    }

    public static void stopIfRequested(boolean stopImmediate) {
        if (stopImmediate) {
            setReportEnabled(false);
        }
    }

    public static void setReportEnabled(boolean enabled) {
        LogManager.getInstance().setEnabled(enabled);
    }
}
