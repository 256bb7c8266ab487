/*
 * Keeps one process-wide map from a user string to its analytics_user record, and clear, put and
 * remove all act on that shared static map without synchronization.
 */
package com.media.nextrtcsdk.common.stateanalytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {
    public static Map<String, analytics_user> analytics_map=new HashMap<String, analytics_user>();
    public static void clear() {
        analytics_map.clear();
    }

    public static void put(String user, analytics_user au) {
        analytics_map.put(user,au);
    }

    public static void remove(String user) {
        analytics_map.remove(user);
    }

}
