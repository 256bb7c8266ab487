/*
 * Runs one remote feed's subscription through the videoroom plugin. Once the handle attaches, it
 * sends a join, reads the stereo flag and audio profile from the offer SDP, and passes the SDP to
 * the RTC client. It then reports subscribe progress through listener messages and log events.
 * Reconnects detach and re-attach the handle. The bUnPublished flag and the atomic flags keep the
 * unpublish log, the hangup and the inactive handling to one run each, even when they are reached
 * several times.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.role;

import com.media.nextrtcsdk.common.JsonTool;
import com.media.nextrtcsdk.common.MediaType;
import com.media.nextrtcsdk.log4rtc.Log4Rtc;
import com.media.nextrtcsdk.log4rtc.Log4RtcComposeJson;
import com.media.nextrtcsdk.roomchat.ParticipantInfo;
import com.media.nextrtcsdk.roomchat.interfaces.RtcErrorCode;
import com.media.nextrtcsdk.roomchat.webrtc.WebrtcListener;
import com.media.nextrtcsdk.roomchat.webrtc.WebrtcListenerImpl;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ParticipantHelper;
import com.media.nextrtcsdk.roomchat.webrtc.janus.RtcClient;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.JanusErrorCode;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.JanusPluginBase;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.PluginListener;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.wrapper;
import com.media.nextrtcsdk.roomchat.webrtc.utils.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.webrtc.SessionDescription;

public class Subscriber extends Participant {
    private final static String TAG = Subscriber.class.getSimpleName();
    /**
     * Makes onStatusChanged fire only on the first startSubscriber call, so later answers from
     * rejoins do not resend the initial audio and video state.
     */
    boolean bfirst = true;
    /**
     * Once set by onUnPublished, it stays true and suppresses the webrtcup log. It is only read
     * and written inside synchronized(this).
     */
    private boolean bUnPublished = false;

    public Subscriber(RtcClient.RTCClientListener listener, ParticipantInfo participantInfo, boolean bReveiveAudio) {
        super(listener, participantInfo,"janus.plugin.videoroom",bReveiveAudio);

        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660037, "call", "Create subscriber: " + participantInfo.getFeedid());
    }


    /**
     * 获取音频样本值，判断是否是立体声，判断支持的最大采样率
     *
     * @param sdp
     */
    private void getAudioProfile(String sdp) {
        // Expects a JSON object with "type" and "sdp" keys, as built from the plugin's jsep.
        SessionDescription sessionDescription = null;
        try {
            JSONObject jsonObject = new JSONObject(sdp);
            String sdpDescription = jsonObject.getString("sdp");
            SessionDescription.Type type = SessionDescription.Type.fromCanonicalForm(jsonObject.getString("type"));
            sessionDescription = new SessionDescription(type, sdpDescription);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //判断是否是立体声
        if(sessionDescription.description.contains("stereo=1")){
            getAudioParam().stereo = 1;
            getAudioParam().support_hdaudio = 1;
        }


        //支持的最大采样率
        String[] splits = sessionDescription.description.split("\r\n");
        for (String str : splits) {
            int index = str.indexOf("a=fmtp:111 ");
            if (index != -1) {
                getAudioParam().audio_profile = str.substring(index + 11);
                break;
            }
        }


        // Recomputes the shared stereo state after this subscriber's audio parameters may have
        // changed.
        ParticipantHelper.getInstance().reCheckStereoState();
    }


    private void joinAsSubscriber() {
        // Start time of the subscribe attempt, kept in the inherited field.
        subscribe_start_ts = System.currentTimeMillis();
        Logger.i(TAG, _participantInfo.getFeedid() + "SUBSCRIBER-LOG: start to join");

        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 870002, "call", Log4RtcComposeJson.composeSubscriberBaseLog(_participantInfo.getRtcid(), _participantInfo.getS_Tsid(), _participantInfo.getP_Tsid(), _participantInfo.getMediatype(), ""), false);

        // A screen-share feed starts with video only if screen video subscription is enabled. Any
        // other media type always starts with video.
        boolean bInitStick = _participantInfo.getMediatype() == MediaType.screen_share ? _participantInfo.getEnableSubscribeScreenVideo() : true;
        wrapper.joinAsSubscriber(this, true, bInitStick, new PluginListener.JanusPluginListener() {
            // Captured when the join is sent, so failure logs report the tsid this attempt used.
            String s_tsid = _participantInfo.getS_Tsid();

            @Override
            public void onSuccess(int status, JanusPluginBase pluginHandle) {
                // Status 0 means the join succeeded and pluginHandle.jsep carries the SDP. Status
                // 428 drops the participant by handle id. Any other status is ignored here.
                if (status == 0) {
                    Logger.i(TAG, _participantInfo.getFeedid() + "SUBSCRIBER-LOG: got subscriber offer:" + _participantInfo.getFeedid());

                    Log4Rtc.getInstance().feedSingleLogData("cli_debug", 870003, "call",
                            Log4RtcComposeJson.composeSubscriberBaseLog(_participantInfo.getRtcid(),
                                    _participantInfo.getS_Tsid(),
                                    _participantInfo.getP_Tsid(),
                                    _participantInfo.getMediatype(),
                                    ""), false
                    );

                    //成功
                    onJoined();
                    String sdp = JsonTool.toJson(pluginHandle.jsep);
                    // The audio profile is read before the answer goes out, so the stereo state is
                    // updated before media starts.
                    getAudioProfile(sdp);

                    startSubscriber(sdp);

                    Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660037, "call", "Created subscriber and join ok: " + _participantInfo.getFeedid());
                } else if (status == RtcErrorCode.RTC_ErrorCode_NO_SUCH_FEED_428) {
                    ParticipantHelper.getInstance().remove_participant(_participantInfo.getHandleId());
                }
            }

            @Override
            public void onTimeout(long handleId) {
                onSubscriberJoinFailed(_participantInfo, s_tsid, true, 0);
            }

            @Override
            public void onError(int err) {
                onSubscriberJoinFailed(_participantInfo, s_tsid, false, err);
            }
        });
    }

    /**
     * Logs a failed join as event 870014. A timeout is reported as "timeout"; otherwise the error
     * code is turned into a text string.
     */
    private static void onSubscriberJoinFailed(ParticipantInfo pinfo, String s_tsid, boolean is_timeout, int err) {
        String error_msg;
        if (is_timeout)
            error_msg = "timeout";
        else
            error_msg = JanusErrorCode.getJanusErrString(err);

        String log_msg = "Subscriber failed to join";
        Log4Rtc.getInstance().feedSingleLogData(
                "cli_debug",
                870014,
                "call",
                Log4RtcComposeJson.composeSubscriberJoinFailed(
                        pinfo.getRtcid(),
                        s_tsid,
                        pinfo.getP_Tsid(),
                        pinfo.getMediatype(),
                        error_msg,
                        log_msg
                ),
                false
        );
    }

    public void isTalking(boolean bTalking) {
        if (bTalking) {
            Logger.i(TAG, _participantInfo.getFeedid() + "talking");
        } else {
            Logger.i(TAG, _participantInfo.getFeedid() + "stopped-talking");
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();

        joinAsSubscriber();

        restart();
    }

    @Override
    public void peerReconnect() {
        // Announces that a subscribe is in progress and counts the attempt. It drops the current
        // plugin handle and attaches a new one.
        super.peerReconnect();
        WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_SUBSCRIBE_ING,_participantInfo);

        detachHandle();
        attachHandle();
        _participantInfo.setPublishORsubscribeIngCounts(_participantInfo.getPublishORsubscribeIngCounts() + 1);
    }

    @Override
    public void leaveRoom() {
        //此处不需要做处理；
    }

    @Override
    public void release() {
        // The shared stereo state is rechecked after the base release has finished.
        super.release();
        ParticipantHelper.getInstance().reCheckStereoState();
    }

    @Override
    public void onWebrtcup() {
        // Logs webrtcup only if the feed has not been unpublished. The check shares the lock with
        // onUnPublished.
        synchronized (this) {
            if (!bUnPublished) {
                Log4Rtc.getInstance().feedSingleLogData(
                        "cli_debug",
                        870006,
                        "call",
                        Log4RtcComposeJson.composeSubscriberBaseLog(_participantInfo.getRtcid(), _participantInfo.getS_Tsid(), _participantInfo.getP_Tsid(), _participantInfo.getMediatype(), ""), false
                );
                Logger.i(TAG, _participantInfo.getFeedid() + "SUBSCRIBER-LOG:  subscriber webrtcup");
            }
        }

        super.onWebrtcup();
        // Reports subscribe success and bumps the success count, then stops any pending subscribe
        // job.
        WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_SUBSCRIBE_OK,_participantInfo);

        _participantInfo.setPublishORsubscribeOkCounts(_participantInfo.getPublishORsubscribeOkCounts() + 1);

        if(subscribe_job != null)
            subscribe_job.stop(false);
    }

    @Override
    public void onUnPublished() {
        super.onUnPublished();

        synchronized (this) {
            if (bUnPublished) {
                //do nothing.
            } else {
                Logger.i("XXXXX", "onUnPublished");
                boolean receivedRTP = false;
                if (client != null) {
                    // Whether any RTP arrived before the unpublish is recorded in event 870007. It
                    // stays false when there is no client.
                    receivedRTP = client.getFirstRtpPacketReceived().get();
                }

                Logger.i(TAG, "+MYPUBLISH: subscriber onUnPublished, subscribe ok: " + receivedRTP);


                Log4Rtc.getInstance().feedSingleLogData("cli_debug",
                        870007, "call",
                        Log4RtcComposeJson.composeUnPublishedJsonLog(_participantInfo.getRtcid(),
                                _participantInfo.getS_Tsid(), _participantInfo.getP_Tsid(),
                                _participantInfo.getMediatype(), Boolean.valueOf(receivedRTP)), false);

                bUnPublished = true;
            }
        }
    }




    /**
     * we are ready to go, let's start the subscription
     */
    public void startSubscriber(String sdp) {
        if (client != null) {
            client.sendAnswer(_participantInfo.getHandleId(), sdp);
        }


        if (bfirst) {
            onStatusChanged(_participantInfo.getAudioActive(), _participantInfo.getVideoActive());
        }
        bfirst = false;
    }

    @Override
    public void onHangup(String hangupMsg) {
        // compareAndSet lets exactly one caller, even among concurrent ones, run the base hangup.
        // Later calls do nothing.
        if(isHungup.compareAndSet(false,true)) {
            super.onHangup(hangupMsg);
            Logger.i("XXXXX", "onHangup: " + hangupMsg);

        }
    }

    /**
     * Set after the first onInActive has unpublished and hung up, so later calls skip both.
     */
    private AtomicBoolean isInActived = new AtomicBoolean(false);
    @Override
    public void onInActive() {
        // The order matters: the unpublish log is written before the hangup, and the hangup is
        // tagged "inActive".
        if(!isInActived.get()) {
            onUnPublished();
            onHangup("inActive");
            isInActived.set(true);
        }
    }

    @Override
    public void statusWarning() {
        // A status warning always ends in a full reconnect: a fresh handle and a rejoin attempt.
        super.statusWarning();
        peerReconnect();
    }

    /**
     * Guards onHangup. It is declared below, but field initializers run before any method call.
     */
    private AtomicBoolean isHungup = new AtomicBoolean(false);


}
