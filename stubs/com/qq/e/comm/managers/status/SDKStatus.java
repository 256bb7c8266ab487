// Stand-in for the GDT (Tencent Youlianghui) ad SDK (com.qq.e), which no package registry serves.
// Only the members this app calls; it never delivers an ad: the SDK never starts and every load
// reports "no ad" through the caller's own error callback.
package com.qq.e.comm.managers.status;

public class SDKStatus {
    /**
     * No SDK is present; the version is empty.
     */
    public static String getIntegrationSDKVersion() {
        return "";
    }
}
