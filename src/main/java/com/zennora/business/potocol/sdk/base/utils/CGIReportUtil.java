package com.zennora.business.potocol.sdk.base.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports platform state changes (screen on/off, network connected, foreground) as the
 * "da_thirdsdk_cgi" event, at most once per interval (AdConfigStatic.cgiIntervalTime seconds).
 */
public class CGIReportUtil {
    private static long sLastReportTime;

    public static synchronized void reportPlatformCGI(Context context, String reason) {
        long now = System.currentTimeMillis();
        if (now - sLastReportTime < AdConfigStatic.cgiIntervalTime * 1000L) {
            return;
        }
        sLastReportTime = now;
        Map<String, Object> params = new HashMap<>();
        params.put("reason", reason);
        params.put("time", now);
        ReportUtils.onEvent("da_thirdsdk_cgi", params);
    }
}
