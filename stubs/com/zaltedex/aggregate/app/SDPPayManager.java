// Stand-in for the aggregate payment SDK's com.zaltedex.aggregate.app.SDPPayManager (SDK not
// served by any registry). No payment can be made here: every pay call answers with a failure
// code (never 0, which callers treat as paid).
package com.zaltedex.aggregate.app;

import android.app.Activity;

public class SDPPayManager {
    /** Failure code reported for every payment: the payment SDK is not available in this build. */
    public static final int CODE_NOT_AVAILABLE = -1;

    public interface SDPPayCallback {
        void onPayResult(int code, String msg, Object data);
    }

    private final Activity activity;
    private String wxAppId;

    public SDPPayManager(Activity activity) {
        this.activity = activity;
    }

    public void initWxAppid(String appId) {
        this.wxAppId = appId;
    }

    public void pay(String platform, String payInfo, SDPPayCallback callback, SPTrackOptions options) {
        if (callback == null) return;
        final String msg = platform == null
                ? "unsupported pay platform"
                : "payment SDK not available";
        if (activity != null) {
            activity.runOnUiThread(() -> callback.onPayResult(CODE_NOT_AVAILABLE, msg, null));
        } else {
            callback.onPayResult(CODE_NOT_AVAILABLE, msg, null);
        }
    }
}
