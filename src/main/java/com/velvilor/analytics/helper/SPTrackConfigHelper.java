package com.velvilor.analytics.helper;

import com.velvilor.core.util.SPDeviceUtil;

/**
 * Upload policy of the track events, by level (1 most urgent to 4 least).
 */
public class SPTrackConfigHelper {
    /**
     * Most events sent in one upload, by level.
     */
    private static final int[] BATCH = {50, 30, 20, 10};
    /**
     * Pause before the next upload while events remain, in ms, by level.
     */
    private static final long[] INTERVAL = {5_000L, 15_000L, 30_000L, 60_000L};

    /**
     * type 0: how many of the count stored events to upload now (0 means none: no network, or a
     * low level on a mobile network); type 1: the pause in ms before the next upload.
     */
    public static int getConfigs(int level, int count, int type) {
        int i = Math.max(1, Math.min(4, level)) - 1;
        if (type == 1) {
            return (int) INTERVAL[i];
        }
        if (count <= 0 || !SPDeviceUtil.isNetworkAvailable()) {
            return 0;
        }
        // Levels 3 and 4 wait for Wi-Fi.
        if (i >= 2 && !"WIFI".equals(SPDeviceUtil.getNetworkStateDesc())) {
            return 0;
        }
        return Math.min(count, BATCH[i]);
    }
}
