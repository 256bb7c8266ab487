// Stand-in for the Wifi SDK (com.zm.wfsdk), which no package registry serves.
// Only the members this app calls; it does nothing and reports nothing.
package com.zm.wfsdk.api;

public class WfSdk {
    /**
     * No SDK is present; the version is empty.
     */
    public static String getSdkVersionName() {
        return "";
    }
}
