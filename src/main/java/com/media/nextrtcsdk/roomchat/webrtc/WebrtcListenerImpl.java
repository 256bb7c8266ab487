/*
 * Static relay that passes an event code and argument to the one registered WebrtcListener,
 * together with the current RtcCommon._rtcchannel.
 */
package com.media.nextrtcsdk.roomchat.webrtc;

import com.media.nextrtcsdk.roomchat.webrtc.janus.RtcCommon;

public class WebrtcListenerImpl {
    static WebrtcListener webrtcListener;
    public static void sendMessage(int what , Object arg){
        // Events sent before set_listener, or after it is given null, are dropped.
        if(webrtcListener != null){
            webrtcListener.onWebrtcMessage(RtcCommon._rtcchannel,what,arg);
        }
    }

    public static void set_listener(WebrtcListener listener){
        webrtcListener = listener;
    }

}
