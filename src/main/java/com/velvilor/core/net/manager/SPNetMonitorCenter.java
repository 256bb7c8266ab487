package com.velvilor.core.net.manager;

import android.text.TextUtils;

import com.velvilor.core.appertizers.SPError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands request results to the monitors registered for them. A pattern matches a request name
 * (its path) that ends with it; called on the main thread.
 */
public class SPNetMonitorCenter {
    private static volatile SPNetMonitorCenter sInstance;

    private final Map<SPIRequestMonitor, List<String>> mMonitors = new LinkedHashMap<>();

    public static SPNetMonitorCenter getInstance() {
        if (sInstance == null) {
            synchronized (SPNetMonitorCenter.class) {
                if (sInstance == null) {
                    sInstance = new SPNetMonitorCenter();
                }
            }
        }
        return sInstance;
    }

    public synchronized void registerMonitor(SPIRequestMonitor monitor, List<String> patterns) {
        if (monitor == null || patterns == null || patterns.isEmpty()) {
            return;
        }
        mMonitors.put(monitor, new ArrayList<>(patterns));
    }

    public synchronized void unregisterMonitor(SPIRequestMonitor monitor) {
        mMonitors.remove(monitor);
    }

    public void reportSuccess(Object result, String reqNameIdentity) {
        for (Map.Entry<SPIRequestMonitor, String> hit : matches(reqNameIdentity)) {
            hit.getKey().onRequestSuccess(result, hit.getValue());
        }
    }

    public void reportFail(SPError error, String reqNameIdentity) {
        for (Map.Entry<SPIRequestMonitor, String> hit : matches(reqNameIdentity)) {
            hit.getKey().onRequestFail(error, hit.getValue());
        }
    }

    private synchronized List<Map.Entry<SPIRequestMonitor, String>> matches(String reqName) {
        List<Map.Entry<SPIRequestMonitor, String>> hits = new ArrayList<>();
        if (TextUtils.isEmpty(reqName)) {
            return hits;
        }
        for (Map.Entry<SPIRequestMonitor, List<String>> e : mMonitors.entrySet()) {
            for (String pattern : e.getValue()) {
                if (!TextUtils.isEmpty(pattern) && reqName.endsWith(pattern)) {
                    hits.add(new java.util.AbstractMap.SimpleEntry<>(e.getKey(), pattern));
                    break;
                }
            }
        }
        return hits;
    }
}
