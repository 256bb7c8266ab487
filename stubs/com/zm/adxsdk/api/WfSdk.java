// Stand-in for the Wifi Adx SDK (com.zm.adxsdk), which no package registry serves.
// Only the members this app calls; it never delivers an ad: the SDK never starts and every load
// reports "no ad" through the caller's own error callback.
package com.zm.adxsdk.api;

import android.content.Context;

import com.zm.adxsdk.protocol.api.WfConfig;
import com.zm.adxsdk.protocol.api.interfaces.IWfLoadManager;

/**
 * Without the SDK, init always fails and the load manager finds no ad.
 */
public class WfSdk {
    private static final IWfLoadManager LOAD_MANAGER = new IWfLoadManager() {
    };

    public static void init(Context context, WfConfig config, InitCallback callback) {
        if (callback != null) {
            callback.onFailed(-1, "Adx SDK not available");
        }
    }

    public static IWfLoadManager getWfLoadManager() {
        return LOAD_MANAGER;
    }

    /**
     * No SDK is present; the version is empty.
     */
    public static String getSdkVersionName() {
        return "";
    }

    public static boolean isFissionFunction() {
        return false;
    }

    public interface InitCallback {
        default void onSuccess() {}
        default void onFailed(int code, String msg) {}
    }
}
