/*
 * Keeps the engine built through NextRtcEngine in one static field for later lookup, and clears
 * that field on destroy.
 */
package com.media.nextrtcsdk.roomchat.interfaces;

import android.content.Context;

import com.media.nextrtcsdk.roomchat.NextRtcEngine;

public class RtcSDKCallingInterfaceImpl {
    static INextRtcEngine rtcsdkcallinginterface;

    @Deprecated
    public static INextRtcEngine createRtcEngineInterface() { // use create interface with params

        return rtcsdkcallinginterface = NextRtcEngine.getInstance();
    }

    public static void destroyRtcEngine() {
        NextRtcEngine.destroy();
        rtcsdkcallinginterface = null;
    }

    public static INextRtcEngine getRtcEngineInterface() {
        return rtcsdkcallinginterface;
    }

    public static INextRtcEngine createRtcEngineInterface(Context context, int businessId, String udid, long userId, INextRtcEngineEventHandler nextRtcEngineEventHandler) {
        // If NextRtcEngine.create throws, the stack trace is printed, null is returned, and the
        // field keeps its earlier value.
        try {
            return rtcsdkcallinginterface = NextRtcEngine.create(context, businessId,  udid, userId, nextRtcEngineEventHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
