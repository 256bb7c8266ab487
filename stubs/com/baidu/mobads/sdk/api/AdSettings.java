// Stand-in for the Baidu mobads SDK (com.baidu.mobads.sdk.api), which no package registry serves.
// Only the members this app calls; it never delivers an ad: loads report "no ad" through the
// caller's own error callback.
package com.baidu.mobads.sdk.api;

public class AdSettings {
    /**
     * No SDK is present; the version is empty.
     */
    public static String getSDKVersion() {
        return "";
    }
}
