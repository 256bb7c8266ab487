package com.zennora.open.sec;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.zennora.openapi.common.permission.RomUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WifiScanListInfo implements Tagable {

    @Override
    public final String getTag() {
        return "hots";
    }

    private static MyThread _thread = null;

    public static MyThread getThread() {
        return WifiScanListInfo._thread;
    }

    public static void setThread(MyThread thread) {
        WifiScanListInfo._thread = thread;
    }

    /**
     * Collects nearby access points as a JSON string under the tag "hots". Returns null without a
     * context, "-999" when the location check fails on the ROMs RomUtil flags, and "-998" when
     * Wi-Fi scanning is unavailable or an error occurs.
     */
    public final String ons() {
        final Context appContext = Global.context;
        if (appContext == null) return null;

        if ((RomUtil.isOppo() || RomUtil.isVivo())
                && !Utils.CanUseLocation(appContext))
            return "-999";

        try {
            WifiManager localWifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            // Scan-only mode still yields results while Wi-Fi is off.
            if (localWifiManager.isWifiEnabled() || localWifiManager.isScanAlwaysAvailable()) {
                // Without CHANGE_WIFI_STATE no new scan is requested, and the previous results are
                // read as they are.
                if (Utils.hasPermission(appContext, Manifest.permission.CHANGE_WIFI_STATE))
                    try {
                        final Object locker = new Object();

                        IntentFilter i = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                        // A receiver is registered on every call. Each broadcast swaps in a new
                        // worker that holds this receiver.
                        appContext.registerReceiver(new BroadcastReceiver() {
                            private BroadcastReceiver selfReceiver = null;

                            @Override
                            public void onReceive(Context context, Intent intent) {
                                selfReceiver = this;
                                try {
                                    if (WifiScanListInfo.getThread() != null) {
                                        // The old worker is cancelled only if it is still queued.
                                        // Only then is its receiver unregistered, so a running
                                        // worker keeps its receiver.
                                        if (Pool.THREAD_POOL_EXECUTOR.remove(WifiScanListInfo.getThread())) {
                                            MyThread oldThread = WifiScanListInfo.getThread();
                                            BroadcastReceiver oldReceiver = oldThread.receiver;
                                            if (oldReceiver != null) {
                                                try {
                                                    oldThread.context.unregisterReceiver(oldReceiver);
                                                } catch (Throwable ignore) {
                                                }
                                            }
                                        }
                                    }

                                    WifiScanListInfo.setThread(new MyThread(appContext, locker, selfReceiver));

                                    Pool.THREAD_POOL_EXECUTOR.execute(WifiScanListInfo.getThread());
                                } catch (Throwable e) {
                                    // If scheduling fails, this receiver unregisters itself so it
                                    // does not pile up.
                                    if (selfReceiver != null)
                                        appContext.unregisterReceiver(selfReceiver);
                                }
                            }
                        }, i);

                        localWifiManager.startScan();

                        // wait up to 2 seconds for the scan results to arrive
                        synchronized (locker) {
                            locker.wait(2000);
                        }
                    } catch (Throwable ignore) {
                    }

                // Read even when the wait timed out or the scan request threw, so older cached
                // results may be returned.
                List<ScanResult> scanList = localWifiManager.getScanResults();
                if (scanList != null) {
                    ArrayList<JSONObject> allScans = new ArrayList<JSONObject>();

                    for (ScanResult s : scanList) {
                        // Signals weaker than -85 dBm are dropped.
                        if (s.level < -85) continue;
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("id", s.BSSID);
                            jo.put("n", s.SSID);
                            jo.put("lvl", s.level);
                            jo.put("fq", s.frequency);

                            // ScanResult.timestamp exists from API 17 and counts microseconds
                            // since boot.
                            if (Utils.isSdkAtLeast(17)) {
                                jo.put("ts", s.timestamp);
                                // Wall-clock time of the scan: boot time in wall-clock ms plus the
                                // timestamp in ms. Example: now 9,000,000 ms, uptime 4,000,000 ms,
                                // timestamp 3,000,000,000 µs gives 5,000,000 + 3,000,000 =
                                // 8,000,000.
                                jo.put("sTs", System.currentTimeMillis() - SystemClock.elapsedRealtime() + (s.timestamp / 1000));
                            }

                            allScans.add(jo);
                        } catch (Throwable ignore) {
                        }
                    }

                    return sortAndLimitScanResults(allScans).toString();
                }
            }

        } catch (Throwable e) {
        }

        return "-998";
    }

    /**
     * Sorts strongest signal first and keeps at most 20. Returns null if sorting or copying
     * throws.
     */
    private static JSONArray sortAndLimitScanResults(ArrayList<JSONObject> scans) {
        try {
            Collections.sort(scans, new Comparator<Object>() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    try {
                        JSONObject oLhs = (JSONObject) lhs, oRho = (JSONObject) rhs;
                        return oRho.getInt("lvl")
                                - oLhs.getInt("lvl");
                    } catch (Throwable ignore) {
                    }

                    return 0;
                }
            });
            int MAX_DATA_SCAN_SIZE = 20;

            return new JSONArray(scans.subList(0, scans.size() > MAX_DATA_SCAN_SIZE
                    ? MAX_DATA_SCAN_SIZE
                    : scans.size()));
        } catch (Throwable ignore) {
        }
        return null;
    }
}
