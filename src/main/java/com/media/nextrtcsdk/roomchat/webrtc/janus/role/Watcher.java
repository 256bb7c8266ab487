/*
 * Plays a feed through the streaming plugin. After the handle attaches, it joins as a watcher,
 * passes the returned SDP to the RTC client, and pushes the initial audio and video state once. A
 * 428 result removes the participant. Reconnects attach a new handle without detaching the old
 * one.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.role;

import com.media.nextrtcsdk.common.JsonTool;
import com.media.nextrtcsdk.log4rtc.Log4Rtc;
import com.media.nextrtcsdk.roomchat.ParticipantInfo;
import com.media.nextrtcsdk.roomchat.interfaces.RtcErrorCode;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ParticipantHelper;
import com.media.nextrtcsdk.roomchat.webrtc.janus.RtcClient;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.JanusPluginBase;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.PluginListener;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.wrapper;

public class Watcher extends Participant {

    public Watcher(RtcClient.RTCClientListener listener, ParticipantInfo participantInfo, boolean bReveiveAudio) {
        super(listener, participantInfo,"janus.plugin.streaming",bReveiveAudio);
    }

    private void joinAsWatcher() {
        wrapper.joinAsWatcher(this, new PluginListener.JanusPluginListener() {
            @Override
            public void onSuccess(int status, JanusPluginBase pluginHandle) {
                // Status 0 carries the SDP in pluginHandle.jsep. Status 428 removes the
                // participant. Other statuses are ignored.
                if (status == 0) {
                    //成功
                    onJoined();
                    String sdp = JsonTool.toJson(pluginHandle.jsep);
                    start(sdp);
                    Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660037, "call", "Created subscriber and join ok: " + _participantInfo.getFeedid());
                } else if (status == RtcErrorCode.RTC_ErrorCode_NO_SUCH_FEED_428) {
                    ParticipantHelper.getInstance().remove_participant(_participantInfo.getHandleId());
                }

            }
        });
    }



    /**
     * Lets only the first start call trigger onStatusChanged.
     */
    boolean bfirst = true;
    /**
     * we are ready to go, let's start the subscription
     */
    public void start(String sdp) {
        // The SDP goes to the client for this handle only when a client exists.
        if (client != null) {
            client.sendAnswer(_participantInfo.getHandleId(), sdp);
        }

        if(bfirst){
            onStatusChanged(_participantInfo.getAudioActive(), _participantInfo.getVideoActive());
        }
        bfirst = false;
    }

    @Override
    public void statusWarning() {
        super.statusWarning();
        peerReconnect();
    }

    @Override
    public void peerReconnect() {
        // Attaches a new handle; its onAttached then joins and calls restart.
        super.peerReconnect();
        attachHandle();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        joinAsWatcher();
        restart();
    }

    @Override
    public void release() {
        super.release();
        // Rechecks the shared stereo state after the base release.
        ParticipantHelper.getInstance().reCheckStereoState();
    }
}
