package unnamed;

/**
 * Switches for the legacy LogUtil sinks. initLog sets fileLogEnable in every process; stats
 * reporting is switched by LogReporter.init.
 */
public class LogConfig {

    /**
     * When false, lines flagged for the file sink are written to logcat only.
     */
    public static volatile boolean fileLogEnable = false;

    /**
     * Folder under the app's files dir that the file sink writes its daily log files into.
     */
    public static final String LOG_DIR_NAME = "log";

    /**
     * Days a daily log file is kept; older files are removed when a new day's file is opened.
     */
    public static final int KEEP_DAYS = 7;
}
