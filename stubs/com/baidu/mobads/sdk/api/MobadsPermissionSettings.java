// Stand-in for the Baidu mobads SDK (com.baidu.mobads.sdk.api), which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    public static void setLimitPersonalAds(boolean limit) {
    }

    public static void setPermissionAppList(boolean allow) {
    }

    public static void setPermissionReadDeviceID(boolean allow) {
    }
}
