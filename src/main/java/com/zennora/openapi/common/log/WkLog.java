package com.zennora.openapi.common.log;

import android.util.Log;

public class WkLog {
    public static final String TAG = "WkOpenApi";

    public static void error(Throwable th) {
        Log.e(TAG, th != null ? th.getMessage() : "null", th);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
