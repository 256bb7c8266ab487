/*
 * Declares IceDisconnectedObserver, a callback with one no-argument method.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus;

public class ListenerMgr {
    public interface IceDisconnectedObserver {
        void onIceDisconnectedObserver();
    }
}
