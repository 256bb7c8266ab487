/*
 * Wraps one room participant around an RtcClient peer connection and keeps it alive with a
 * repeated health check. The constructor builds the client through initClient. _rtcListener
 * receives the client's callbacks, attaches video tracks to renderImpl's sink and forwards each
 * event with the feed id to _helperlistener. On every scheduled tick onScheduleHandling runs
 * checkRTCClientStatus. That check walks session, client, handle, peer and ICE state, then picks
 * the next interval, closes the WebSocket channel, or stops retrying once the reconnection window
 * has run out. The join flag gates audio, video and renderer changes, while release, leaveRoom and
 * clientAbort tear the participant down.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.role;

import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;

import com.media.nextrtcsdk.common.CommonListener;
import com.media.nextrtcsdk.common.MediaType;
import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.OnScheduleThread;
import com.media.nextrtcsdk.log4rtc.Log4Rtc;
import com.media.nextrtcsdk.log4rtc.Log4RtcComposeJson;
import com.media.nextrtcsdk.roomchat.ParticipantInfo;
import com.media.nextrtcsdk.roomchat.interfaces.RtcErrorCode;
import com.media.nextrtcsdk.roomchat.interfaces.VIDEO_STREAM_TYPE;
import com.media.nextrtcsdk.roomchat.qualitylevel.audio_param;
import com.media.nextrtcsdk.roomchat.qualitylevel.video_param;
import com.media.nextrtcsdk.roomchat.webrtc.SurfaceTextureRenderer;
import com.media.nextrtcsdk.roomchat.webrtc.WebrtcListener;
import com.media.nextrtcsdk.roomchat.webrtc.WebrtcListenerImpl;
import com.media.nextrtcsdk.roomchat.webrtc.janus.AudioDevice;
import com.media.nextrtcsdk.roomchat.webrtc.janus.Job.Job;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ListenerMgr;
import com.media.nextrtcsdk.roomchat.webrtc.janus.LocalPreferCodec;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ParticipantHelper;
import com.media.nextrtcsdk.roomchat.webrtc.janus.RtcClient;
import com.media.nextrtcsdk.roomchat.webrtc.janus.SurfaceRendererHelper;
import com.media.nextrtcsdk.roomchat.webrtc.janus.WebSocketChannel;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.JanusProtocol;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.JanusPluginBase;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.PluginListener;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.wrapper;
import com.media.nextrtcsdk.roomchat.webrtc.utils.Logger;

import org.webrtc.PeerConnection;
import org.webrtc.SurfaceViewRenderer;

public class Participant extends JanusObserverImpl implements ParticipantInterface, AudioDevice.GetAudioFeatureInterface {

    private static final String TAG = "Participant";
    public static Job subscribe_job;
    public static Job mute_auido_job;
    public static Job mute_video_job;

    /**
     * Created in initClient and set to null by clientAbort on a pool thread, so the methods here
     * that can run after teardown check it for null first.
     */
    public RtcClient client;
    public long subscribe_start_ts = 0;
    /**
     * Set at the start of onHangup; the last subscriber log record there carries the milliseconds
     * elapsed since this value.
     */
    private long cancel_subscribe_start_ts = 0;
    /**
     * Time of the last health check that found the participant healthy, seeded at construction;
     * isNeedReconnectionRetry measures the outage from here.
     */
    private long presentTimeout4Reconnection = System.currentTimeMillis();
    /**
     * Allowed outage length; zero or negative means retries never run out.
     */
    private long maxTimeout4Reconnection = 0;

    /**
     * Outer listener that receives each client event tagged with the feed id; while it is null the
     * events are dropped.
     */
    public RtcClient.RTCClientListener _helperlistener;
    public RenderImpl renderImpl;

    /**
     * Bridges RtcClient callbacks to _helperlistener and adds the feed id; every forward is
     * skipped while _helperlistener is null.
     */
    public RtcClient.RTCClientListener2 _rtcListener = new RtcClient.RTCClientListener2() {
        @Override
        public void onDisconnected_test() {
            if (_helperlistener != null)
                _helperlistener.onDisconnected(_participantInfo.getFeedid());
        }

        @Override
        public void onCameraVideoTrack() {

        }

        @Override
        public void onHangup() {
            if (_helperlistener != null)
                _helperlistener.onHangup(_participantInfo.getFeedid());
        }

        @Override
        public void onJoined(int code) {
            if (_helperlistener != null)
                _helperlistener.onJoined(_participantInfo.getFeedid(), code);
        }

        @Override
        public void onLeaved() {
            if (_helperlistener != null)
                _helperlistener.onLeaved(_participantInfo.getFeedid());
        }

        @Override
        public void onLocalStream() {
            // Only camera participants attach their own local video, using the first video track
            // and renderImpl's proxy sink.
            if (_participantInfo.getMediatype() == MediaType.camera) {
                if (client.getMediaStream().videoTracks != null && client.getMediaStream().videoTracks.size() > 0)
                    client.getMediaStream().videoTracks.get(0).addSink(renderImpl.getProxyVideoSink());
            }
            if (_helperlistener != null)
                _helperlistener.onLocalStream(_participantInfo.getFeedid());
        }

        @Override
        public void onRemoteStream(int width, int height) {
            // Unlike the local case, the first remote video track is attached to the proxy sink
            // for every media type.
            if (null != client.getMediaStream().videoTracks && client.getMediaStream().videoTracks.size() > 0)
                client.getMediaStream().videoTracks.get(0).addSink(renderImpl.getProxyVideoSink());
            if (_helperlistener != null) {
                // no callback while a subscriber's screen share or sub stream reconnects after a video receive error
                if(!(Participant.this instanceof Subscriber && (getMediaType() == MediaType.screen_share || getVideoStreamType() == VIDEO_STREAM_TYPE.sub)
                        && isReconnectBasedOnVideoReceivedError()))
                    _helperlistener.onRemoteStream(_participantInfo.getFeedid(), width, height);
                // The flag set by checkRTCClientStatus suppresses one onRemoteStream report only;
                // clearing it lets the next report through. It is cleared only when a helper
                // listener exists.
                bReconnectBasedOnVideoReceivedError = false;
            }

        }

        @Override
        public void onRemoteStreamUpdated(boolean audio, boolean video) {
            if (_helperlistener != null)
                _helperlistener.onRemoteStreamUpdated(_participantInfo.getFeedid(), audio, video);
        }

        @Override
        public void onRemoveRemoteStream() {
            if (_helperlistener != null)
                _helperlistener.onRemoveRemoteStream(_participantInfo.getFeedid());
        }

        @Override
        public void onVadDetected(boolean bNear) {
            if (_helperlistener != null)
                _helperlistener.onVadDetected(_participantInfo.getFeedid(), bNear);
        }
    };
    /**
     * Last values applied through enableVideo and enableAudio while joined; here they are only
     * read by statusWarning.
     */
    public boolean videoEnable = false;
    public boolean audioEnable = false;
    /**
     * Set by release and leaveRoom; checkRTCClientStatus then reports leaved, which it counts as
     * healthy.
     */
    public boolean _bleaveRoom = false;
    /**
     * Set by onJoined and cleared by leaveRoom; while false, enableAudio and enableVideo return
     * early and the renderer updates detach instead of attaching.
     */
    public boolean _bjoined = false;
    int testingcounts = 0;
    /**
     * Gates enableTesting; while false the forced reconnect task is never scheduled.
     */
    boolean bTesting = false;

    /**
     * _participantInfo and renderImpl are assigned before initClient because initClient copies the
     * feed id and display name onto the new client. The ICE disconnect observer passed here does
     * nothing.
     */
    public Participant(final RtcClient.RTCClientListener rtcClientListener, ParticipantInfo participantInfo,
                       String rtcUrl, boolean bHdFormat) {
        super(participantInfo.getDisplayname(), rtcUrl);
        _helperlistener = rtcClientListener;
        _participantInfo = participantInfo;
        renderImpl = new RenderImpl(participantInfo);
        enableHDAudio(bHdFormat);
        initClient(new ListenerMgr.IceDisconnectedObserver() {
            @Override
            public void onIceDisconnectedObserver() {
            }
        });
        enableTesting(false);
    }

    public RtcClient getRTCClient() {
        return client;
    }

    /**
     * Runs one health check and builds a framed log block. Checks go in order: joined, session,
     * client, handle, peer, ICE. Each runs only while the one before gave yes, so status holds the
     * first failure. Example: a session with a client but no handle id gives no_handle, and the
     * peer and ICE checks are skipped.
     */
    private synchronized void checkRTCClientStatus() {
        String title_fmt = "\r\n *****" + _participantInfo.getRtcid() + " checking %-20s%-25s*";
        String msg_fmt = "\r\n **   " + _participantInfo.getRtcid() + " checking   %-20s%-25s*";
        try {
            String msg = "\r\n**Rtcclient[" + _participantInfo.getRoletype() + " " + _participantInfo.getMediatype() + " " + _participantInfo.getFeedid() + "] " + _participantInfo.getRtcid() + " checking:";
            msg += String.format(title_fmt, "********************", "*************************");
            // Starts as yes; only a leave request changes it before the session check.
            RTCClientStatus status = RTCClientStatus.yes;
            if (_bleaveRoom)
                status = RTCClientStatus.leaved;
            msg += String.format(msg_fmt, "joined", status);
            if (status != RTCClientStatus.leaved) {
                status = RTCClientStatus.no_session;
                if (this.getSessionEnable())
                    status = RTCClientStatus.yes;
                msg += String.format(msg_fmt, "session", status);
                if (status == RTCClientStatus.yes) {
                    status = RTCClientStatus.no_client;
                    if (client != null)
                        status = RTCClientStatus.yes;
                    msg += String.format(msg_fmt, "client", status);
                    if (status == RTCClientStatus.yes) {
                        status = RTCClientStatus.no_handle;
                        if (client.getHandleId() != null)
                            status = RTCClientStatus.yes;
                        msg += String.format(msg_fmt, "handle", status);
                        if (status == RTCClientStatus.yes) {
                            status = RTCClientStatus.no_peer;
                            if (client._peerconnection != null)
                                status = RTCClientStatus.yes;
                            msg += String.format(msg_fmt, "peer", status);
                            if (status == RTCClientStatus.yes) {
                                PeerConnection.IceConnectionState state = client._iceConnectionInfo.getState();
                                // Only publishers treat a long stay in the NEW ICE state as fatal;
                                // the handling at the end then closes the shared WebSocket
                                // channel.
                                if (getPType() == ParticipantInfo.Role.publisher && client._iceConnectionInfo.isLongTimeNewError()) {
                                    status = RTCClientStatus.icestate_new_anr_err;
                                    msg += String.format(msg_fmt, "fatal,reset socket", status);
                                } else {
                                    status = RTCClientStatus.yes;
                                    // COMPLETED and CONNECTED are healthy. NEW gets a warning that
                                    // shortens the next interval, and any other state is
                                    // wrong_icestate.
                                    if (!(state.equals(PeerConnection.IceConnectionState.COMPLETED)
                                            || state.equals(PeerConnection.IceConnectionState.CONNECTED))) {
                                        status = RTCClientStatus.wrong_icestate;
                                        if (state.equals(PeerConnection.IceConnectionState.NEW))
                                            status = RTCClientStatus.icestate_new_warning;
                                    }
                                }
                                msg += String.format(msg_fmt, "icestate", status);
                            } else {
                                // A publisher without a peer is accepted only when neither audio
                                // nor video is enabled by default; otherwise status stays no_peer.
                                // Non-publishers without a peer also stay no_peer.
                                if (this instanceof Publisher) {
                                    if (default_audio_enable || default_video_enable) {
                                        // a publisher without peer is only expected when nothing is published
                                    } else {
                                        status = RTCClientStatus.unpublished_publisher;
                                        msg += String.format(msg_fmt, "publisher", status);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // More than 10 audio track write errors marks the client unhealthy. The counter is
            // reset on every run that reaches this point, so the threshold applies per check
            // period.
            if (status == RTCClientStatus.yes && getRTCClient() != null) {
                if (getRTCClient().audioTrackWriteErrCount > 10)
                    status = RTCClientStatus.audio_track_write_err;
                msg += String.format(msg_fmt, "ATW", status);
                getRTCClient().audioTrackWriteErrCount = 0;
            }
            // Receive checks apply to subscribers only, and audio is judged only while remote
            // audio is active. For the video sub stream, a receive failure also sets
            // bReconnectBasedOnVideoReceivedError. If both the audio and video checks fail, the
            // video status overwrites the audio one.
            if (status == RTCClientStatus.yes) {
                if (!(this instanceof Publisher)) {
                    if (this instanceof Subscriber) {
                        if (_participantInfo.getAudioActive()) {
                            if (!_participantInfo.isAudioBytesReceivedOK())
                                status = RTCClientStatus.audio_recv_err;
                        }
                        msg += String.format(msg_fmt, "ARecv", status + "(" + _participantInfo.getAudioBytesReceived() + ")");

                        if (_participantInfo.getVideoStreamType() == VIDEO_STREAM_TYPE.sub) {//视频子流
                            if (_participantInfo.getVideoActive()) {
                                if (!_participantInfo.isVideoBytesReceivedOK()) {
                                    status = RTCClientStatus.sub_video_recv_err;
                                    bReconnectBasedOnVideoReceivedError = true;
                                }
                            }
                            msg += String.format(msg_fmt, "SubVRecv", status + "(" + _participantInfo.getVideoBytesReceived() + ")");
                        }
                    }
                }
            }
            // leaved and unpublished_publisher are expected states, so they are folded into yes
            // before the retry decision.
            if (status == RTCClientStatus.yes || status == RTCClientStatus.leaved || status == RTCClientStatus.unpublished_publisher)
                status = RTCClientStatus.yes;
            msg += String.format(msg_fmt, "*healthy", status);
            if (status != RTCClientStatus.yes) {
                // An unhealthy client becomes un_retry once the outage has lasted longer than
                // maxTimeout4Reconnection.
                if (!isNeedReconnectionRetry()) {
                    status = RTCClientStatus.un_retry;
                    msg += String.format(msg_fmt, "*retry-next", status);
                } else
                    msg += String.format(msg_fmt, "*retry-next", RTCClientStatus.yes);
            } else
                msg += String.format(msg_fmt, "*retry-next", RTCClientStatus.yes);
            msg += String.format(title_fmt, "********************", "*************************");
            msg += "\r\n ";
            Logger.i(TAG, msg);
            // Healthy: refresh the outage start and pass interval 5000. NEW ICE: pass 2000 to
            // check sooner. Long NEW on a publisher: close the WebSocket channel. Out of retries:
            // close the peer and call pause. Any other failure: log the context and pass 10000.
            if (status == RTCClientStatus.yes) {
                updateTimeout4Reconnection();
                updateInterval(5000);
            } else if (status == RTCClientStatus.icestate_new_warning)
                updateInterval(2000);
            else if (status == RTCClientStatus.icestate_new_anr_err)
                WebSocketChannel.getInstance().close();
            else if (status == RTCClientStatus.un_retry) {
                closePeer();
                pause();
            } else {
                statusWarning();
                updateInterval(10000);
            }
        } catch (Exception e) {
            // Exceptions are printed and not rethrown.
            e.printStackTrace();
        }
    }

    private synchronized void updateTimeout4Reconnection() {
        presentTimeout4Reconnection = System.currentTimeMillis();
    }

    /**
     * Tears the participant down. The superclass release runs first. Then, under the object lock,
     * it marks the leave, reports audio and video inactive for subscribers and watchers, asks the
     * server to detach the handle, and aborts the client.
     */
    @Override
    public void release() {
        super.release();
        synchronized (this) {
            //close session
            _bleaveRoom = true;
            if (this instanceof Subscriber)
                onStatusChanged(false, false);
            else if (this instanceof Watcher) {
                onStatusChanged(false, false);
            }
            JanusProtocol.detachHandle(_participantInfo.getHandleId(), new CommonListener() {
                @Override
                public void onEnd(int code, Object data) {
                    _participantInfo.setHandleId(null);
                }
            });
            Logger.i(TAG, "release " + _participantInfo.getHandleId()
                    + " role:" + _participantInfo.getRoletype() + " feed:" + _participantInfo.getFeedid());
            clientAbort();
            // The handle id is cleared here as well as in the detach callback, so it is null
            // locally without waiting for the server reply.
            _participantInfo.setHandleId(null);
        }
    }

    public void onJoined() {
        _bjoined = true;
    }

    public boolean isJoined() {
        return _bjoined;
    }

    /**
     * Turns video off while the join flag still allows it, then releases the client on a pool
     * thread so the caller does not wait for peer teardown.
     */
    public void clientAbort() {
        enableVideo(false);
        NRS_RTCParameters.cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "clientAbort + " + _participantInfo.getHandleId()
                        + " role:" + _participantInfo.getRoletype() + " feed:" + _participantInfo.getFeedid());

                //Clear Render
                if (client != null) {
                    synchronized (Participant.this) {
                        try {
                            // Renderer views belong to the main thread, so the detach is posted
                            // there rather than run on the pool thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    updateSurfaceRender(null);
                                    updateTextureRender(null);
                                }
                            });
                        } catch (Exception e) {
                        }
                        //remove peerconnection
                        if (client != null) {
                            Logger.i(TAG, "[Trace@RTC] + CALL CLIENT TO ABORT " + _participantInfo.getHandleId()
                                    + " role:" + _participantInfo.getRoletype() + " feed:" + _participantInfo.getFeedid());
                            client.release();
                            Logger.i(TAG, "[Trace@RTC] - CALL CLIENT TO ABORT " + _participantInfo.getHandleId()
                                    + " role:" + _participantInfo.getRoletype() + " feed:" + _participantInfo.getFeedid());
                        }
                        // Nulling after release makes later enableAudio, enableVideo, closePeer,
                        // onCallStateChanged and setAudioVolume calls fall through their null
                        // checks.
                        client = null;
                    }
                }
                Logger.i(TAG, "clientAbort - " + _participantInfo.getHandleId()
                        + " role:" + _participantInfo.getRoletype() + " feed:" + _participantInfo.getFeedid());
            }
        });


    }

    /**
     * Clears bWebrtcup and zeroes all four reconnection and publish counters in the shared
     * ParticipantInfo, so later counting starts from zero.
     */
    public void unPublish() {
        bWebrtcup = false;
        _participantInfo.setPeerReconnectingCounts(0);
        _participantInfo.setPeerReconnectedCounts(0);
        _participantInfo.setPublishORsubscribeIngCounts(0);
        _participantInfo.setPublishORsubscribeOkCounts(0);
    }

    public void closePeer() {
        if (client != null)
            client.closePeer();
    }

    /**
     * Holds the SurfaceRendererHelper class lock, so renderer swaps are serialized across all
     * participants. Before joining or after leaveRoom, any renderer passed in is replaced by null.
     * Only publishers mirror, following the client's front camera flag; other roles render
     * unmirrored.
     */
    public void updateSurfaceRender(SurfaceViewRenderer mSurface) {
        try {
            synchronized (SurfaceRendererHelper.class) {
                if (!isJoined()) {
                    renderImpl.updateSurfaceRender(null);
                    return;
                }
                renderImpl.updateSurfaceRender(mSurface);
                boolean shouldMirror = false;
                if (_participantInfo.getRoletype() == ParticipantInfo.Role.publisher) {
                    shouldMirror = client._bIsFrontCamera;
                }
                renderImpl.setMirror(shouldMirror);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rules as updateSurfaceRender, applied to a texture renderer.
     */
    public void updateTextureRender(SurfaceTextureRenderer mSurface) {
        try {
            synchronized (SurfaceRendererHelper.class) {
                if (!isJoined()) {
                    renderImpl.updateTextureRender(null);
                    return;
                }
                renderImpl.updateTextureRender(mSurface);
                boolean shouldMirror = false;
                if (_participantInfo.getRoletype() == ParticipantInfo.Role.publisher) {
                    shouldMirror = client._bIsFrontCamera;
                }
                renderImpl.setMirror(shouldMirror);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public ParticipantInfo.Role getPType() {
        return _participantInfo.getRoletype();
    }

    public MediaType getMediaType() {
        return _participantInfo.getMediatype();
    }

    /**
     * Maps mute to enableAudio(!mute). It always returns 0, even when the call is ignored because
     * the participant has not joined.
     */
    public int muteAudioStream(boolean mute) {
        enableAudio(!mute);
        return 0;
    }

    public void resetLocalCameraCapture() {

    }

    @Override
    public MediaProjection getMediaProjection() {
        return null;
    }

    public int doSwitchCamera() {
        return 0;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public void onUnPublished() {
    }


    /**
     * The default is stored even when enableAudio ignores the call before joining;
     * checkRTCClientStatus reads it to judge a publisher without a peer.
     */
    public void setAudioDefaultEnable(boolean audioDefaultEnable) {
        default_audio_enable = audioDefaultEnable;
        enableAudio(default_audio_enable);
    }

    /**
     * As with audio, the default is kept even if enableVideo ignores the call, and the health
     * check reads it.
     */
    public void setVideoDefaultEnable(boolean videoDefaultEnable) {
        default_video_enable = videoDefaultEnable;
        enableVideo(default_video_enable);
    }

    public boolean default_audio_enable = false;
    public boolean default_video_enable = false;
    /**
     * Only read in log lines here.
     */
    public Publisher.PUBLISH_STATE _publish_state = Publisher.PUBLISH_STATE.unpublished;

    /**
     * Records remote audio and video activity in ParticipantInfo, where the subscriber receive
     * checks read it, and forwards the pair through _rtcListener.
     */
    public void onStatusChanged(boolean audio, boolean video) {
        _participantInfo.setAudioActive(audio);
        _participantInfo.setVideoActive(video);
        _rtcListener.onRemoteStreamUpdated(audio, video);
    }

    OnScheduleThread onScheduleThread_testing;

    /**
     * Returns at once unless bTesting is true. When on, it schedules a task with both timing
     * arguments at 60000. The task closes the peer whenever ICE is CONNECTED or COMPLETED, forcing
     * a reconnection, and counts each attempt in testingcounts.
     */
    public void enableTesting(boolean on) {
        if (!bTesting)
            return;
        if (on) {
            onScheduleThread_testing = new OnScheduleThread(new OnScheduleThread.OnScheduleInterface() {

                @Override
                public void onFire() {
                    if (client != null && client._peerconnection != null) {
                        Logger.i(TAG, "TESTING:" + _participantInfo.getRoletype().toString() + " " + _participantInfo.getFeedid() + " peerconnection reconnect(" + (++testingcounts) + ") " + client._peerconnection.iceConnectionState());
                        if (client._iceConnectionInfo.getState() == PeerConnection.IceConnectionState.COMPLETED ||
                                client._iceConnectionInfo.getState() == PeerConnection.IceConnectionState.CONNECTED)
                            client.closePeer();
                    }
                }
            }, 60000, 60000);
            onScheduleThread_testing.start();
        } else {
            if (onScheduleThread_testing != null)
                onScheduleThread_testing.close();
        }
    }

    @Override
    public void enableHDAudio(boolean bHdAudio) {

    }

    /**
     * Outcomes of one checkRTCClientStatus run. yes, leaved and unpublished_publisher count as
     * healthy, un_retry ends retrying, and the others choose the next interval or action.
     */
    public enum RTCClientStatus {
        yes,
        no_session,
        no_client,
        no_handle,
        no_peer,
        wrong_icestate,
        icestate_new_warning,
        icestate_new_anr_err,
        unpublished_publisher,
        audio_track_write_err,
        audio_sent_err,
        audio_recv_err,
        sub_video_recv_err,
        leaved,
        un_retry,
    }

    /**
     * Lets the client adjust muting to the current call state; skipped once the client is gone.
     */
    public void onCallStateChanged() {
        if (client != null)
            client.updateMuteBaseOnCallState();
    }

    /**
     * A new session calls fire. Losing the session detaches and closes the peer, so no peer
     * connection outlives its session.
     */
    @Override
    public void onSessionUpdated(boolean eabled) {
        super.onSessionUpdated(eabled);
        if (eabled)
            fire();
        else {
            onDetached();
            closePeer();
        }
    }

    /**
     * Runs on each scheduled tick: superclass handling first, then the health check that also sets
     * the next interval.
     */
    @Override
    public void onScheduleHandling() {
        super.onScheduleHandling();
        checkRTCClientStatus();
    }

    /**
     * Closes the peer and removes the participant from ParticipantHelper on a pool thread. For
     * subscribers, three log records are written: before closing, after closing, and a final one
     * with the milliseconds since cancel_subscribe_start_ts.
     */
    @Override
    public void onHangup(final String reason) {
        super.onHangup(reason);
        cancel_subscribe_start_ts = System.currentTimeMillis();
        if (_participantInfo.getRoletype() == ParticipantInfo.Role.subscriber)
            Log4Rtc.getInstance().feedSingleLogData("cli_debug", 870010, "call",
                    Log4RtcComposeJson.composeSubscriberHangup(_participantInfo.getRtcid(),
                            _participantInfo.getS_Tsid(), _participantInfo.getP_Tsid(),
                            _participantInfo.getMediatype(), reason, ""), false);
        client.closePeer();
        if (_participantInfo.getRoletype() == ParticipantInfo.Role.subscriber)
            Log4Rtc.getInstance().feedSingleLogData("cli_debug", 870011, "call",
                    Log4RtcComposeJson.composeSubscriberBaseLog(_participantInfo.getRtcid(),
                            _participantInfo.getS_Tsid(), _participantInfo.getP_Tsid(),
                            _participantInfo.getMediatype(), ""), false);

        // The handle id is read when the pool task runs, not when it is queued.
        NRS_RTCParameters.cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                ParticipantHelper.getInstance().remove_participant(_participantInfo.getHandleId());
            }
        });
        if (_participantInfo.getRoletype() == ParticipantInfo.Role.subscriber) {
            Log4Rtc.getInstance().feedSingleLogData("cli_debug", 870012, "call",
                    Log4RtcComposeJson.composeCancelSubscriber(_participantInfo.getRtcid(),
                            _participantInfo.getS_Tsid(), _participantInfo.getP_Tsid(),
                            _participantInfo.getMediatype(), "", (System.currentTimeMillis() - cancel_subscribe_start_ts)), false);
            Logger.w(TAG, "Cancel subscriber used " + (System.currentTimeMillis() - cancel_subscribe_start_ts));
        }

    }

    /**
     * Logs the context of a failed check: role, publish state, applied and default enables, and
     * the outage start and limit.
     */
    public void statusWarning() {
        Logger.i(TAG, "statusWarning:  role:" + _participantInfo.getRoletype() + " state:" + _publish_state
                + "[a:" + audioEnable + " v:" + videoEnable + "]" + "[D-a:" + default_audio_enable + " D-v:" + default_video_enable + "]"
                + ",reconnecttimes[present:" + presentTimeout4Reconnection + ",max:" + maxTimeout4Reconnection + "]");

    }


    @Override
    public void onAttached() {
        super.onAttached();
    }


    public void join() {
    }

    public void onMediaReceivedByMediaServer(Boolean _bAudio, Boolean _bVideo) {
    }

    public void onInActive() {
    }

    /**
     * Ignored unless joined. The flags change first, so concurrent checks report leaved and media
     * toggles stop. The server leave runs asynchronously, and onLeaved fires only for code 0.
     */
    public void leaveRoom() {
        synchronized (Participant.this) {
            if (!isJoined())
                return;
            Logger.i(TAG, "leaveRoom " + _participantInfo.getHandleId()
                    + " role:" + _participantInfo.getRoletype() + " feed:" + _participantInfo.getFeedid());
            _bleaveRoom = true;
            _bjoined = false;
            wrapper.leaveRoom(this, new PluginListener.JanusPluginListener() {
                @Override
                public void onSuccess(int code, JanusPluginBase plugin) {
                    if (_rtcListener != null && code == 0)
                        _rtcListener.onLeaved();
                }
            });
            // The handle id is cleared without waiting for the leave reply.
            _participantInfo.setHandleId(null);
        }
    }

    public void muteVideoStream(final boolean mute) {
        enableVideo(!mute);
    }

    public void startRtpForward() {
        NRS_RTCParameters.cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Zero or a negative value removes the limit; otherwise it is compared against millisecond
     * differences of System.currentTimeMillis.
     */
    public void setMaxTimeout4Reconnection(int maxTimeout) {
        maxTimeout4Reconnection = maxTimeout;
    }

    /**
     * Retry is allowed when no limit is set, or when the time since the last healthy check is
     * within the limit. Example: limit 30000, last healthy at 100000. At 125000 the gap of 25000
     * allows a retry; at 131000 the gap of 31000 does not, and the check turns to un_retry.
     */
    public synchronized boolean isNeedReconnectionRetry() {
        boolean retry = maxTimeout4Reconnection <= 0 ||
                (maxTimeout4Reconnection > 0
                        && System.currentTimeMillis() - presentTimeout4Reconnection <= maxTimeout4Reconnection);
        Logger.i(TAG, "isNeedReconnectionRetry: " + retry
                + " role:" + _participantInfo.getRoletype() + "-" + _participantInfo.getMediatype() + "-" + _publish_state
                + ",reconnect[present:" + (System.currentTimeMillis() - presentTimeout4Reconnection)
                + ",max:" + maxTimeout4Reconnection + "]");
        return retry;
    }

    /**
     * Called once the peer is up. It calls restart, sets bWebrtcup, sends WEBRTC_PEER_CONNECTED
     * and counts a completed reconnection. Together with peerReconnect's counter, this separates
     * attempts from successes.
     */
    public void onWebrtcup() {
        restart();
        bWebrtcup = true;
        WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_PEER_CONNECTED, _participantInfo);
        _participantInfo.setPeerReconnectedCounts(_participantInfo.getPeerReconnectedCounts() + 1);
    }

    public void updateRemoteOffer(String sdp) {
        if (client != null)
            client.updateRemoteOffer(sdp);
    }

    public void publish(CommonListener commonListener) {

    }

    /**
     * Clears bWebrtcup, sends WEBRTC_PEER_CONNECTING and counts the attempt; unPublish resets this
     * counter.
     */
    public void peerReconnect() {
        bWebrtcup = false;
        Logger.w(TAG, "Peer reconnecting:" + "rtcid:" + _participantInfo.getRtcid() + ","
                + "feedid:" + _participantInfo.getFeedid() + "," + "role:" + _participantInfo.getRoletype());
        WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_PEER_CONNECTING, _participantInfo);
        _participantInfo.setPeerReconnectingCounts(_participantInfo.getPeerReconnectingCounts() + 1);
    }

    /**
     * Set by the sub-stream video receive check and cleared in onRemoteStream. While set,
     * onRemoteStream skips the callback for a subscriber's screen share or sub stream.
     */
    boolean bReconnectBasedOnVideoReceivedError = false;

    @Override
    public boolean isReconnectBasedOnVideoReceivedError() {
        return bReconnectBasedOnVideoReceivedError;
    }

    /**
     * No-op before joining, so an earlier default is not applied then; when the client is gone,
     * only audioEnable changes.
     */
    public void enableAudio(boolean bAudio) {
        synchronized (this) {
            if (!isJoined()) {
                return;
            }
            if (client != null)
                client.setAudioEnable(bAudio);
            audioEnable = bAudio;
        }
    }

    /**
     * Same gating as enableAudio; clientAbort relies on it, so video is switched off only if still
     * joined.
     */
    public void enableVideo(boolean bVideo) {
        synchronized (this) {
            if (!isJoined()) {
                return;
            }
            if (client != null)
                client.setVideoEnable(bVideo);
            videoEnable = bVideo;
        }
    }


    /**
     * Creates the RtcClient with this participant, getVideoParam (null here unless overridden),
     * _rtcListener for callbacks, and an ICE observer that forwards disconnects to the given
     * observer. It then copies the feed id and display name, calls fire, and applies the
     * call-state muting to the new client.
     */
    @Override
    public void initClient(ListenerMgr.IceDisconnectedObserver observer) {
        synchronized (this) {
            synchronized (this) {
                client = new RtcClient(this, getVideoParam(), _rtcListener, new RtcClient.ICEObserver() {
                    @Override
                    public void onDisConnected() {
                        observer.onIceDisconnectedObserver();
                    }
                });
                client._feedId = _participantInfo.getFeedid();
                client._displayName = _participantInfo.getDisplayname();
                fire();
                onCallStateChanged();
            }
        }
    }

    @Override
    public video_param getVideoParam() {
        return null;
    }

    public VIDEO_STREAM_TYPE getVideoStreamType() {
        return _participantInfo.getVideoStreamType();
    }


    /**
     * Built once per instance from the projection prefer codec; getAudioParam always returns this
     * same object.
     */
    audio_param _audiop = new audio_param(LocalPreferCodec.getProjectionAudioPreferCodec(), 48000, 0, 0, 64, 7.0);

    @Override
    public audio_param getAudioParam() {
        return _audiop;
    }

    @Override
    public float getAmplify() {
        return 0;
    }

    /**
     * Delegates to the client; with no client, it returns RTC_ErrorCode_SET_AUDIO_VOLUME_FAILED.
     */
    @Override
    public int setAudioVolume(double scale) {
        if (client != null)
            return client.setAudioVolume(scale);
        else
            return RtcErrorCode.RTC_ErrorCode_SET_AUDIO_VOLUME_FAILED;
    }
}
