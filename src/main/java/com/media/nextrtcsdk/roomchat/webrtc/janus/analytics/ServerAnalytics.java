/*
 * Builds a ServerInfo snapshot of the media server (name, location, latency, loss rate, connection
 * state) and posts it as JSON under WEBRTC_SERVER_INFO. The loss and rtt statics are written by
 * AnalyticsCollector. generateServerInfo is called on each firing of the PeerConnectionStatsHelper
 * schedule and does nothing unless RtcCommon.RTCSERVER_RUNNING is set.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.analytics;

import android.text.TextUtils;

import com.media.nextrtcsdk.common.JsonTool;
import com.media.nextrtcsdk.common.MediaServerInfo;
import com.media.nextrtcsdk.common.MediaType;
import com.media.nextrtcsdk.roomchat.webrtc.WebrtcListener;
import com.media.nextrtcsdk.roomchat.webrtc.WebrtcListenerImpl;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ParticipantHelper;
import com.media.nextrtcsdk.roomchat.webrtc.janus.RtcCommon;
import com.media.nextrtcsdk.roomchat.webrtc.janus.WebSocketChannel;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.JanusObserverImpl;

public class ServerAnalytics {
    public static MediaServerInfo mediaServerInfo;
    /**
     * Send-side audio loss in percent, so 3 for a rate of 0.034.
     */
    public static int lostrate;
    /**
     * Send-side round-trip time in ms, used as latency unless the camera publisher exists without
     * bWebrtcup.
     */
    public static int rtt;
    public static int rtt_keepalive;

    public static class ServerInfo {
        public String name;
        public String location;
        public int latency;
        public int loss_rate;
        public boolean connected;
    }

    public static void generateServerInfo() {
        // Any exception is swallowed, leaving this firing without a server-info message.
        try {
            if (RtcCommon.RTCSERVER_RUNNING) {
                ServerInfo serverInfo = new ServerInfo();
                // An empty or null name or location is reported as "undefine".
                serverInfo.name = TextUtils.isEmpty(mediaServerInfo.name) ? "undefine" : mediaServerInfo.name;
                serverInfo.location = TextUtils.isEmpty(mediaServerInfo.location) ? "undefine" : mediaServerInfo.location;
                serverInfo.loss_rate = lostrate;
                serverInfo.latency = rtt;


                try {
                    JanusObserverImpl participant = ParticipantHelper.getInstance().getPublisherByMediaType(MediaType.camera);
                    if (participant != null) {
                        if (!participant.bWebrtcup) {
                            // no media path yet: use the keepalive round-trip time
                            serverInfo.latency =rtt_keepalive;
                        }
                    }
                } catch (Exception e) {

                }
                // Connected needs both the network enabled and an open WebSocket.
                serverInfo.connected = (RtcCommon.getNetworkEnabled() && WebSocketChannel.isOpened());

                WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_SERVER_INFO, JsonTool.toJson(serverInfo));
            }
        } catch (Exception e) {

        }


    }
}
