// Stand-in for the Wifi SDK (com.zm.wfsdk), which no package registry serves.
// Only the members this app calls; it does nothing and reports nothing.
package com.zm.wfsdk.api;

import org.json.JSONArray;

public class WfAttribute {
    /**
     * Without the SDK the running-app list is not sent anywhere.
     */
    public static void postAttributeRunningApp(JSONArray runningApps) {
    }
}
