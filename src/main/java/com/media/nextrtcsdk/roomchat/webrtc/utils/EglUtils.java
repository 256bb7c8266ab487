/*
 * Holds one EGL context, created when the class loads and shared by every caller.
 */
package com.media.nextrtcsdk.roomchat.webrtc.utils;

import org.webrtc.EglBase;

public class EglUtils {

    static EglBase.Context eglBaseContext = EglBase.create().getEglBaseContext();
    public static EglBase.Context getEglBaseContext() {
        return eglBaseContext;
    }
}
