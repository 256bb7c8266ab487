/*
 * Logs at info level under the caller's tag. It logs only when isRelease() is true and bEnableLog
 * is set, and returns silently otherwise.
 */
package com.media.nextrtcsdk.common.utils;

import android.util.Log;

import com.media.nextrtcsdk.common.NRS_RTCParameters;

public class RtcLogUtil {

    public static void i(String tag, String message) {
        if (!NRS_RTCParameters.isRelease() || !NRS_RTCParameters.bEnableLog)
            return;
        android.util.Log.i(tag, message);
    }
}
