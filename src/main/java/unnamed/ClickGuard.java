package unnamed;

import android.os.SystemClock;

/**
 * Drops a click that follows the previous accepted click too closely, so a double tap does not
 * open a page twice or send a request twice.
 */
public final class ClickGuard {
    /** Clicks closer than this to the last accepted one are too fast. */
    public static final long MIN_INTERVAL_MS = 500;

    private static long lastClickTime;

    private ClickGuard() {
    }

    /**
     * True when this click comes within MIN_INTERVAL_MS of the last accepted click; otherwise the
     * click is accepted and its time kept.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
