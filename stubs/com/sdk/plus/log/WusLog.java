// Stand-in for the sdk.plus (push wake-up) SDK, which no registry serves. Only the members the app
// calls; nothing wakes another app.
package com.sdk.plus.log;

import android.util.Log;

public final class WusLog {
    private static final String TAG = "WusLog";

    private WusLog() {
    }

    public static void log(String tag, String msg) {
        Log.d(TAG + "|" + tag, String.valueOf(msg));
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
