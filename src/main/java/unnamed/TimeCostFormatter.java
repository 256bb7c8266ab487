package unnamed;

import com.jaltabex.tk.kernel.jvm.CurrentTime;

/**
 * Start-up cost helpers: the start is a CurrentTime.getMillis() reading taken by the caller.
 */
public final class TimeCostFormatter {

    private TimeCostFormatter() {
    }

    /**
     * Milliseconds spent since start.
     */
    public static long getTimeSpent(long start) {
        return CurrentTime.getMillis() - start;
    }

    /**
     * The time spent since start as text, e.g. "=35ms".
     */
    public static String format(long start) {
        return "=" + getTimeSpent(start) + "ms";
    }
}
