// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which no package registry
// serves. Only the members this app calls; it never delivers an ad: the SDK never starts and every
// load reports "no ad" through the caller's own error callback.
package com.bytedance.sdk.openadsdk;

/**
 * What the host lets the SDK read; every permission is off unless a subclass allows it.
 */
public abstract class TTCustomController {
    public boolean isCanUseLocation() {
        return false;
    }

    public TTLocation getTTLocation() {
        return null;
    }

    public boolean alist() {
        return false;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public String getDevImei() {
        return null;
    }

    public String getDevOaid() {
        return null;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }

    public boolean isCanUseWifiState() {
        return false;
    }
}
