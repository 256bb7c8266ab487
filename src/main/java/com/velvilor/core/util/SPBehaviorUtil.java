package com.velvilor.core.util;

import android.os.SystemClock;

public class SPBehaviorUtil {
    private static final long FAST_CLICK_INTERVAL = 500L;
    private static long sLastClickTime = 0L;

    /**
     * True when called again within FAST_CLICK_INTERVAL ms of the last accepted click.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0L && now - sLastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
