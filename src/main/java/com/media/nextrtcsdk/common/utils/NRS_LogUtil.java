/*
 * Wraps android.util.Log under the single tag NRS-LogUtil and joins the two arguments with a
 * space. Error and warning lines get an "error. " or "warning. " prefix.
 * NRS_RTCParameters.bEnableLog is read on each call, and every message is dropped while it is
 * false.
 */
package com.media.nextrtcsdk.common.utils;

import android.util.Log;

import com.media.nextrtcsdk.common.NRS_RTCParameters;

public class NRS_LogUtil {

    private static final String TAG = "NRS-LogUtil";

    public static void e(String first, String second) {
        if (NRS_RTCParameters.bEnableLog) {
            Log.e(TAG, "error. " + first + " " + second);
        }
    }

    public static void w(String first, String second) {
        if (NRS_RTCParameters.bEnableLog) {
            Log.w(TAG, "warning. " + first + " " + second);
        }
    }

    public static void i(String first, String second) {
        if (NRS_RTCParameters.bEnableLog) {
            Log.i(TAG, first + " " + second);
        }
    }

    public static void d(String first, String second) {
        if (NRS_RTCParameters.bEnableLog) {
            Log.d(TAG, first + " " + second);
        }
    }
}
