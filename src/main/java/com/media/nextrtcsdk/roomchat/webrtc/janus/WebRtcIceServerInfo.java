/*
 * Holds one ICE server's URL and credentials in package-private fields set by the constructor.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus;

public class WebRtcIceServerInfo {
    String url;
    String username;
    String passward;

    public WebRtcIceServerInfo(String url, String username, String passward) {
        this.url = url;
        this.username = username;
        this.passward = passward;
    }

}
