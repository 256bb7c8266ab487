package unnamed;

import android.os.SystemClock;

/**
 * Keeps a permission request from being started twice in a row: a request asked for within
 * SUPPRESS_WINDOW_MS of the last one let through is suppressed (for example a second tap on the
 * dialog's settings button while the system page is opening).
 */
public final class PermissionRequestGate {

    private static final long SUPPRESS_WINDOW_MS = 1000L;

    private static final PermissionRequestGate INSTANCE = new PermissionRequestGate();

    private long lastPassedAt = -1L;

    private PermissionRequestGate() {
    }

    public static PermissionRequestGate getInstance() {
        return INSTANCE;
    }

    /**
     * True when the caller should not start its request now; false lets it through and starts a
     * new window.
     */
    public synchronized boolean isSuppressed() {
        long now = SystemClock.elapsedRealtime();
        if (lastPassedAt >= 0 && now - lastPassedAt < SUPPRESS_WINDOW_MS) {
            return true;
        }
        lastPassedAt = now;
        return false;
    }
}
