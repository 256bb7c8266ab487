/*
 * Implements the WebRTC server interface as a shared singleton that hands most calls to the
 * participant, socket-channel and chat-manager helpers, and adds a watchdog-driven reconnect on
 * top. Login stores the room and user in RtcCommon statics, restarts the watchdog, starts a
 * 2-second liveness timer and a 15-second login timeout, then logs in through AVChatManager; on
 * success it creates a camera publisher or a room. When the base class calls onScheduleHandling,
 * checkStatus walks network, running flag and socket state, and calls reconnect2 only when the
 * socket alone is down; reconnect2 repeats the login without publishing. Unlogin cancels the
 * timers and kills the watchdog, and it tears down jobs, stats, participants, renderers and the
 * socket only while the running flag is set. RTP forwarding chains the destroy-stream,
 * create-stream and start-forward callbacks and keeps the returned stream ids so they can be
 * stopped later.
 */
package com.media.nextrtcsdk.roomchat.webrtc;

import android.content.Context;

import com.media.nextrtcsdk.common.CommonListener;
import com.media.nextrtcsdk.common.MediaServerInfo;
import com.media.nextrtcsdk.common.MediaServerInfoCollector;
import com.media.nextrtcsdk.common.MediaType;
import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.utils.TimeoutCheckUtil;
import com.media.nextrtcsdk.common.utils.WebsocketTesting;
import com.media.nextrtcsdk.log4rtc.Log4Rtc;
import com.media.nextrtcsdk.log4rtc.Log4RtcComposeJson;
import com.media.nextrtcsdk.roomchat.ParticipantInfo;
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcChannel;
import com.media.nextrtcsdk.roomchat.interfaces.RtcErrorCode;
import com.media.nextrtcsdk.roomchat.interfaces.VIDEO_STREAM_TYPE;
import com.media.nextrtcsdk.roomchat.interfaces.WebRtcServerInterface;
import com.media.nextrtcsdk.roomchat.qualitylevel.audio_param;
import com.media.nextrtcsdk.roomchat.qualitylevel.video_param;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ITransactionImpl;
import com.media.nextrtcsdk.roomchat.webrtc.janus.Job.Job;
import com.media.nextrtcsdk.roomchat.webrtc.janus.Job.JobMgr;
import com.media.nextrtcsdk.roomchat.webrtc.janus.Job.JobType;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ParticipantHelper;
import com.media.nextrtcsdk.roomchat.webrtc.janus.RtcCommon;
import com.media.nextrtcsdk.roomchat.webrtc.janus.SurfaceRendererHelper;
import com.media.nextrtcsdk.roomchat.webrtc.janus.WatchDogHelper;
import com.media.nextrtcsdk.roomchat.webrtc.janus.WebSocketChannel;
import com.media.nextrtcsdk.roomchat.webrtc.janus.analytics.PeerConnectionStatsHelper;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.JanusPluginBase;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.PluginListener;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.StreamingPlugin;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.wrapper;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.JanusObserverImpl;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.Participant;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.Publisher;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.StreamingPluginObserver;
import com.media.nextrtcsdk.roomchat.webrtc.utils.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigInteger;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.webrtc.SurfaceViewRenderer;

public class RtcServerImpl extends WatchDogHelper implements WebRtcServerInterface {
    private static final String TAG = "RtcServerImpl";
    /**
     * Declared volatile so that the double-checked locking in getInstance never publishes a partly
     * built object to another thread.
     */
    private static volatile RtcServerImpl instance;
    /**
     * Set by reconnect2 and reset to 0 by the next successful login after it logs the elapsed
     * time. A value of 0 means no reconnect is pending, so an ordinary login logs no reconnect
     * duration.
     */
    private long _timestamp_on_start_reconnect = 0;
    /**
     * Liveness timer. rtcserver_login replaces it and rtcserver_unlogin cancels it and sets it to
     * null.
     */
    Timer scheduleTimer = null;
    /**
     * Released and replaced on each successful login and on each reconnect2, and set to null by
     * unlogin. The RTP-forward methods dereference it, so they need a completed login first.
     */
    StreamingPluginObserver streamingPluginObserver = null;
    /**
     * Stream ids that the start-forward callback stores. A value of 0 means no forward is known,
     * and rtcserver_stopRtpForward stops only ids above 0 and then resets both.
     */
    public long audio_rtp_forward_id = 0;
    public long video_rtp_forward_id = 0;
    /**
     * Values serve both as check results in checkStatus and as text in its logged status table.
     */
    public enum ConnectionStatus {
        yes,
        server_stopped,
        disconnected,
        no_session,
        no,
    }

    public RtcServerImpl() {
        // The constructor is public, but getInstance is the shared entry point; calling it
        // directly creates a separate object with its own watchdog state and timers.
        super("Janus", 1000 * 10, 1000 * 10, false);
    }

    /**
     * Checks cascade, and each stage runs only if the one before it gave yes. For example, network
     * up, server running and socket closed gives no_session, then healthy=no_session, then
     * reconnect=yes, and reconnect2 runs. Network down gives disconnected, then healthy=yes, so
     * there is no reconnect. Any exception is swallowed so that a failing check cannot break the
     * scheduled handling.
     */
    private synchronized void checkStatus() {
        try {
            String logmsg = "\r\n**Connection Checking";

            logmsg += String.format("\r\n *-*-*%-20s%-25s*", "********************", "*************************");
            //network
            ConnectionStatus net_status = RtcCommon.getNetworkEnabled() ? ConnectionStatus.yes : ConnectionStatus.disconnected;
            logmsg += String.format("\r\n *-   %-20s%-25s*", "network", net_status);
            ConnectionStatus jsession_status = net_status;
            if (jsession_status == ConnectionStatus.yes) {
                jsession_status = RtcCommon.RTCSERVER_RUNNING ? ConnectionStatus.yes : ConnectionStatus.server_stopped;
                logmsg += String.format("\r\n *-   %-20s%-25s*", "running", jsession_status);

                if (jsession_status == ConnectionStatus.yes) {
                    jsession_status = WebSocketChannel.isOpened() ? ConnectionStatus.yes : ConnectionStatus.no_session;
                    logmsg += String.format("\r\n *-   %-20s%-25s*", "session", jsession_status);
                }
            }
            // Anything other than no_session counts as healthy. A disconnected network or a
            // stopped server therefore never triggers a reconnect, which leaves recovery to
            // whatever restores them.
            ConnectionStatus healthy_status = jsession_status == ConnectionStatus.no_session ? ConnectionStatus.no_session : ConnectionStatus.yes;
            logmsg += String.format("\r\n *-   %-20s%-25s*", "*healthy", healthy_status);
            ConnectionStatus reconnect_status = healthy_status == ConnectionStatus.no_session ? ConnectionStatus.yes : ConnectionStatus.no;
            logmsg += String.format("\r\n *-   %-20s%-25s*", "*reconnect", reconnect_status);
            // This row is always printed as yes; nothing computes it.
            logmsg += String.format("\r\n *-   %-20s%-25s*", "*retry-next", ConnectionStatus.yes);
            logmsg += String.format("\r\n *-*-*%-20s%-25s*", "********************", "*************************");

            logmsg += "\r\n ";
            Logger.i(TAG,logmsg);

            // reconnect2 is also synchronized on this object, so calling it here simply re-enters
            // the monitor that checkStatus already holds.
            if (reconnect_status == ConnectionStatus.yes) {
                reconnect2();
            }
        } catch (Exception e) {
        }
    }
    /**
     * A room id of 0 is ignored. Only a successful result is logged, and a failure gives no
     * output.
     */
    private void createroom(long room) {
        if(room == 0)return ;
        AVChatManager.getInstance().createRoom(BigInteger.valueOf(room), new AVChatManager.AVCreateRoomListener() {
            @Override
            public void onCreatRoomResult(boolean OK) {
                if (OK) Logger.i(TAG, "createroom " + room + " OK");
            }
        });
    }
    /**
     * Double-checked locking: the unsynchronized null test keeps later calls lock-free, and the
     * second test inside the lock stops two threads from both constructing an instance.
     */
    public static RtcServerImpl getInstance() {
        if (instance == null) {
            synchronized (RtcServerImpl.class) {
                if (instance == null) {
                    instance = new RtcServerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Selects what login_as_type does after a successful login. None is used by reconnect2, so a
     * reconnect neither recreates the publisher nor creates a room.
     */
    public enum Action_Type {
        ACTION_TYPE_None,
        Action_Type_Publisher,
        Action_Type_Createroom,
    }

    /**
     * Writes room and user into the RtcCommon statics before logging in, so reconnect2 can reuse
     * them later. The listener acts only on OK; a failed login does nothing here.
     */
    private void login_as_type(long roomid, String userid, Action_Type action_type) {
        RtcCommon._roomId = BigInteger.valueOf(roomid);
        RtcCommon._UName = userid;
        AVChatManager.getInstance().login("Jordan", new AVChatManager.AVLoginListener() {
            @Override
            public void onLoginResult(boolean OK) {
                if (OK) {
                    if (streamingPluginObserver != null) {
                        streamingPluginObserver.release();
                    }
                    streamingPluginObserver = StreamingPluginObserver.getInstance();
                    if (action_type == Action_Type.Action_Type_Publisher) {
                        ParticipantInfo info = new ParticipantInfo();
                        MediaType mt = MediaType.camera;
                        // The feed id is generated from the camera media type, and the
                        // camera-share flag chooses the sub stream instead of the big one.
                        info.setFeedid(RtcCommon.generateFeedIDByType(mt));
                        info.setDisplayname(RtcCommon._UName);
                        info.setRoomid(RtcCommon._roomId);
                        info.setRoletype(ParticipantInfo.Role.publisher);
                        info.setMediatype(mt);
                        if (NRS_RTCParameters.bCameraShare)
                            info.setVideoStreamType(VIDEO_STREAM_TYPE.sub);
                        else
                            info.setVideoStreamType(VIDEO_STREAM_TYPE.big);
                        // The participant is first built from the info and then registered with
                        // the helper.
                        Participant p = ParticipantHelper.getInstance().create_participate(info);
                        ParticipantHelper.getInstance().createParticipant(p);
                    }
                    else if (action_type == Action_Type.Action_Type_Createroom) {
                        // Converts the BigInteger back through its decimal string. Long.valueOf
                        // throws NumberFormatException for a value outside the long range.
                        createroom(Long.valueOf(RtcCommon._roomId.toString()));
                    }
                    // Sent after every successful login, including the first one, not only after
                    // reconnects.
                    WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_JANUS_RECONNECTED, null);

                    // Runs only when reconnect2 set the timestamp. A negative elapsed time, for
                    // example after the clock moves backwards, is reported as 0.
                    if (_timestamp_on_start_reconnect != 0) {
                        long spend = System.currentTimeMillis() - _timestamp_on_start_reconnect;
                        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 880005,
                                "call",
                                Log4RtcComposeJson.composeJanusReconnected(RtcCommon._localInfo.rtcid, spend <= 0 ? 0 : spend), false);
                        _timestamp_on_start_reconnect = 0;
                    }
                }
            }
        });
    }

    /**
     * The observer is released and replaced, the login is issued (its result arrives later through
     * the listener), the reconnecting message is sent, and the start time is stamped for the
     * duration log. The 1-second sleep runs while this object's monitor is held, so checkStatus,
     * login and unlogin wait that long.
     */
    private synchronized void reconnect2() {
        try {
            if (streamingPluginObserver != null) {
                streamingPluginObserver.release();
            }
            streamingPluginObserver = StreamingPluginObserver.getInstance();
            Logger.i(TAG,"reconnect2 +  " + RtcCommon._roomId);
            // Reuses the room and user saved by the last login, with no follow-up action.
            login_as_type(Long.valueOf(RtcCommon._roomId.toString()), RtcCommon._UName, Action_Type.ACTION_TYPE_None);
            WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_JANUS_RECONNECTING, null);
            _timestamp_on_start_reconnect = System.currentTimeMillis();

            Log4Rtc.getInstance().feedSingleLogData("cli_debug", 880004,
                            "call",
                            Log4RtcComposeJson.composeJanusStartReconnect(RtcCommon._localInfo.rtcid, "network disconnect"), false);

            Logger.i(TAG,"reconnect2 - ");
            Thread.sleep(1000);
        }catch (Exception e)
        {
            // The full stack trace goes to the logger, not to standard error.
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer,true);
            e.printStackTrace(printWriter);
            Logger.i(TAG,"reconnect2 exception" + writer.toString());
        }
    }

    @Override
    public void onScheduleHandling() {
        // The base handling runs first and then the connection check, so every scheduled pass can
        // start a reconnect.
        super.onScheduleHandling();
        checkStatus();
    }

    @Override
    public void rtcserver_call_state_changed() {
        try {
            // Exceptions from the participant helper are printed and not passed to the caller.
            ParticipantHelper.getInstance().onCallStateChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int rtcserver_clear_renders() {
        ParticipantHelper.getInstance().updateRenderAll();
        return 0;
    }

    @Override
    public void rtcserver_close_stream(ParticipantInfo info) {
        ParticipantHelper.getInstance().closeStream(info);
    }

    @Override
    public void rtcserver_create_room(long roomid) {
        // Logs in under a fixed user id; the room is created only from the success callback of
        // that login.
        login_as_type(roomid, "creater", Action_Type.Action_Type_Createroom);
    }

    @Override
    public void rtcserver_destroy_room(long roomid) {
        AVChatManager.getInstance().destroyRoom(BigInteger.valueOf(roomid));
    }

    @Override
    public String rtcserver_get_feedid(long rtcid, MediaType type) {
        try {
            JanusObserverImpl ob = ParticipantHelper.getInstance().getParticipantByRtcidAndType(String.valueOf(rtcid), type);
            if (ob != null) {
                return ob._participantInfo.getFeedid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int rtcserver_get_participants() {
        return ParticipantHelper.getInstance().getParticipants().size();
    }

    @Override
    public void rtcserver_init(Context appContext, String localRtcid, String localUserid) {
        RtcCommon._localInfo.rtcid = localRtcid;

        RtcCommon._localInfo.userid = localUserid;
        RtcCommon._appContext = appContext;
    }

    @Override
    public void rtcserver_leave_room() {
        // Errors from killing the watchdog or forcing the socket to exit are ignored, so
        // rtcserver_unlogin still runs. That method kills the watchdog again.
        try {
            kill();
            if (WebSocketChannel.getInstance() != null)
                WebSocketChannel.getInstance().forceExitWSChannel();
        } catch (Exception e) {

        }
        rtcserver_unlogin();
    }

    @Override
    public synchronized void rtcserver_login(INextRtcChannel notify, long roomid, String localUser) {
        restart();

        try{
            WebSocketChannel.reNewLastAliveTimeStamp();
            if (scheduleTimer != null) {
                scheduleTimer.cancel();
            }
            scheduleTimer = new Timer();
            scheduleTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        // Ticks every 2 s starting at once. With the last alive stamp at t=0, the
                        // checks at 0, 2, …, 58 s pass, and at 60 s the timeout message is sent
                        // and this task cancels itself, so it fires only once.
                        if (System.currentTimeMillis() - WebSocketChannel.getLastAliveTimeStamp() >= 60 * 1000) {
                            WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_MEDIA_SERVER_DISCONNECT_TIMEOUT, null);
                            cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, 2 * 1000);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Clears pending transactions left from a previous session before the running flag is set
        // again.
        ITransactionImpl.clearTransactions();

        RtcCommon.RTCSERVER_RUNNING = true;

        PeerConnectionStatsHelper.startAnalyticsThread();

        RtcCommon._rtcchannel = notify;
        // Stops any earlier check registered under the same id, so a repeated login keeps only one
        // 15-second timeout running.
        TimeoutCheckUtil.stopTimeoutCheck(RtcCommon.loginTsid);

        TimeoutCheckUtil.startTimeoutCheck(RtcCommon.loginTsid,15*1000,new CommonListener() {
            @Override
            public void onEnd(int i, Object o) {
                // The timeout code reports a login failure to the listener. A code of 0 logs
                // success, and any other code is logged with its value.
                if(i == RtcErrorCode.RTC_ErrorCode_Timeout){
                    //超时
                    WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_LOGIN_FAILED, RtcErrorCode.RTC_ErrorCode_LOGING_MEDIASERVER_TIMEOUT);
                    Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660015,
                            "cb",
                            "Login Janus timeout.");
                }else if(i == 0){
                    Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660014,
                            "cb",
                            "Login Janus success.");
                }else{
                    Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660068,
                            "cb",
                            "Failed to Login Janus success, err:"+i);
                }
            }
        });

        login_as_type(roomid, localUser, Action_Type.Action_Type_Publisher);
    }

    @Override
    public void rtcserver_mute_all_remote_audio_streams(boolean muted) {
        ParticipantHelper.getInstance().muteAllRemoteAudioStreams(muted);
    }

    @Override
    public void rtcserver_mute_all_remote_video_streams(boolean muted) {
        ParticipantHelper.getInstance().muteAllRemoteVideoStreams(muted);
    }

    @Override
    public int rtcserver_mute_audio_capturer(boolean muted) {
        // The argument is inverted: muted=true disables the capturer.
        ParticipantHelper.getInstance().setAudioCapturerEnable(!muted);
        return 0;
    }

    /**
     * Picks publish or unpublish, stops any previous audio job with false and stores a new job. If
     * the camera publisher is not publishing, only the default audio state is saved, and muting
     * logs a device-off event. Otherwise the new job is stopped with true. Exceptions are printed,
     * and 0 is always returned.
     */
    @Override
    public int rtcserver_mute_local_audio(boolean muted) {
        try {

            Participant p = ParticipantHelper.getInstance().getPublisherByMediaType(MediaType.camera);
            JobType jt = JobType.publish_audio;
            if (muted) {
                jt = JobType.unpublish_audio;
            }
            if (Participant.mute_auido_job != null) {
                Participant.mute_auido_job.stop(false);
            }
            Participant.mute_auido_job = new Job(jt, 27, p);
            if (p == null || p._publish_state != Publisher.PUBLISH_STATE.publishing) {
                // not publishing yet: only store the default state
                p._participantInfo.bReconnecting = false;
                p.setAudioDefaultEnable(!muted);
                if (muted) {
                    Logger.i(TAG,"setAudioEnable_internal UNPUBLISHER_DEVICE_OFF" + muted);
                    Log4Rtc.getInstance().feedSingleLogData("cli_debug", 780004,
                                    "cb",
                                    Log4RtcComposeJson.composeUnPublishDevOff(Long.toString(NRS_RTCParameters.getRtcid()),
                                            p._participantInfo.getUP_Tsid(), p._participantInfo.getP_Tsid(), p._participantInfo.getMediatype(), "mic"),
                            false);
                }
            } else {
                Participant.mute_auido_job.stop(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same flow as the audio mute, using the video job and video default. No device-off event is
     * logged here.
     */
    @Override
    public int rtcserver_mute_local_video(boolean muted) {
        try {

            Participant p = ParticipantHelper.getInstance().getPublisherByMediaType(MediaType.camera);
            JobType jt = JobType.publish_video;
            if (muted) {
                jt = JobType.unpublish_video;
            }
            if (Participant.mute_video_job != null) {
                Participant.mute_video_job.stop(false);
            }
            Participant.mute_video_job = new Job(jt, 29, p);
            if (p == null || p._publish_state != Publisher.PUBLISH_STATE.publishing) {
                // not publishing yet: only store the default state
                p._participantInfo.bReconnecting = false;
                p.setVideoDefaultEnable(!muted);
            } else {
                Participant.mute_video_job.stop(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int rtcserver_mute_remote_audio_stream(long rtcid, boolean mute) {
        // Passes through the helper's return code unchanged.
        return ParticipantHelper.getInstance().muteRemoteAudioStream(rtcid,mute);
    }

    @Override
    public void rtcserver_network_connect_enable(boolean enabled) {
        // Only sets the flag that checkStatus reads as its first stage; it does not reconnect by
        // itself.
        RtcCommon.setNetworkEnabled(enabled);
    }

    @Override
    public void rtcserver_publish() {
        ParticipantHelper.getInstance().publish(null);
    }

    @Override
    public void rtcserver_publish_sync() {
        // Blocks for at most 5 s until the publish callback fires, then returns either way with no
        // result. An interrupt ends the wait early and is swallowed.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        ParticipantHelper.getInstance().publish(new CommonListener() {
            @Override
            public void onEnd(int i, Object o) {
                countDownLatch.countDown();
            }
        });
        try {
            countDownLatch.await(5, TimeUnit.SECONDS);
        }catch (InterruptedException e){
        }
    }

    @Override
    public void rtcserver_reconnect() {
        fire();
    }

    @Override
    public int rtcserver_reset_camera() {
        // Any exception, including one raised when there is no camera publisher, is ignored; 0 is
        // always returned.
        try {
            Participant publisher = ParticipantHelper.getInstance().getPublisherByMediaType(MediaType.camera);
            publisher.resetLocalCameraCapture();
        }catch (Exception e){

        }
        return 0;
    }

    @Override
    public void rtcserver_set_audio_param(audio_param params) {
        RtcCommon._audioparam = params;
    }

    @Override
    public int rtcserver_set_audio_volume(String participantId, double level) {

        return ParticipantHelper.getInstance().setAudioVolume(participantId, level);
    }

    @Override
    public int rtcserver_set_server_info(MediaServerInfoCollector collector) {
        if(collector == null){
            return RtcErrorCode.RTC_ErrorCode_Wrong_MediaServer_Info;
        }
        if(collector.main == null && collector.backup == null){
            return RtcErrorCode.RTC_ErrorCode_Wrong_MediaServer_Info;
        }
        try {
            boolean stun_exist = false;
            boolean turn_exist = false;
            MediaServerInfo backup = collector.backup;

            // The concatenation is only tested for emptiness, so a list holding only empty strings
            // counts as missing.
            String url = "";
            if(backup != null && backup.stunlist != null) {
                for (String item : backup.stunlist) {
                    url += item;
                }
            }

            MediaServerInfo main = collector.main;
            if(main != null && main.stunlist != null) {
                for (String item : main.stunlist) {
                    url += item;
                }
            }

            if(!url.isEmpty()){
                stun_exist = true;
            }
            if(!stun_exist){
                return RtcErrorCode.RTC_ErrorCode_Wrong_MediaServer_Info;
            }

            url = "";
            if(backup != null && backup.turnlist != null) {
                for (String item : backup.turnlist) {
                    url += item;
                }
            }

            if(main != null && main.turnlist != null) {
                for (String item : main.turnlist) {
                    url += item;
                }
            }

            if(!url.isEmpty()){
                turn_exist = true;
            }

            if(!turn_exist){
                return RtcErrorCode.RTC_ErrorCode_Wrong_MediaServer_Info;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // Backup is non-null here, because the case with both addresses null was already rejected.
        if(collector.main == null){
            Logger.i(TAG,"no main address, to use back address. " + collector.backup.janus);
            return  wrapper.parse_server_uri(collector.backup);
        }

        // The main address is tested for connectivity only when a backup exists; with no backup,
        // main is used untested.
        if(collector.backup != null){
            //测试主地址的连通性
            if(!WebsocketTesting.testing(collector.main.janus,"janus-protocol")){
                //主地址连不通，试备用主机 backup --> main
                Logger.i(TAG,"connect testing fail, to use back address. " + collector.backup.janus);
                return wrapper.parse_server_uri(collector.backup);
            }
        }

        return wrapper.parse_server_uri(collector.main);
    }

    @Override
    public void rtcserver_set_video_param(video_param params) {
        RtcCommon._videoparam = params;
    }
    /**
     * Chained callbacks: destroy any existing stream for the camera feed; on success create a new
     * one; on success start forwarding to the loopback address using the created stream's ports;
     * on success store both ids. Each step starts only from the success callback of the one before
     * it.
     */
    @Override
    public void rtcserver_startRtpForward() {
        //先删除
        wrapper.destroyStreaming(streamingPluginObserver._participantInfo, ParticipantHelper.getInstance().getPublisherByMediaType(MediaType.camera)._participantInfo.getFeedid(), new PluginListener.JanusPluginListener() {
            @Override
            public void onSuccess(int code, JanusPluginBase plugin) {
                Logger.i(TAG, "Janus streaming destroyed " + plugin.plugindata.data.streaming);
                wrapper.createStreaming(streamingPluginObserver._participantInfo, ParticipantHelper.getInstance().getPublisherByMediaType(MediaType.camera)._participantInfo.getFeedid(), new PluginListener.JanusPluginListener() {
                    @Override
                    public void onSuccess(int code, JanusPluginBase plugin) {
                        Logger.i(TAG, "Janus streaming created " + plugin.plugindata.data.streaming);
                        //开始RTP Forward
                        Participant p = ParticipantHelper.getInstance().getPublisherByMediaType(MediaType.camera);
                        StreamingPlugin.Stream du = plugin.plugindata.data.stream;

                        // The audio, video and video RTCP ports all come from the stream that was
                        // just created.
                        wrapper.startRtpForward(p, "127.0.0.1", du.audio_port, du.video_port, du.video_rtcp_port, new PluginListener.JanusPluginListener() {
                            @Override
                            public void onSuccess(int code, JanusPluginBase plugin) {
                                audio_rtp_forward_id = plugin.plugindata.data.rtp_stream.audio_stream_id;
                                video_rtp_forward_id = plugin.plugindata.data.rtp_stream.video_stream_id;
                            }
                        });
                    }
                });

            }
        });
    }

    @Override
    public void rtcserver_stopRtpForward() {
        // Stream destruction is requested first, and the forward stops follow for any stored ids.
        wrapper.destroyStreaming(streamingPluginObserver._participantInfo, ParticipantHelper.getInstance().getPublisherByMediaType(MediaType.camera)._participantInfo.getFeedid(), new PluginListener.JanusPluginListener() {
            @Override
            public void onSuccess(int code, JanusPluginBase plugin) {
                Logger.i(TAG, "Janus streaming destroyed" + plugin.plugindata.data.streaming);
            }
        });

        if (audio_rtp_forward_id > 0) {
            wrapper.stopRtpForward(ParticipantHelper.getInstance().getPublisherByMediaType(MediaType.camera), audio_rtp_forward_id, new PluginListener.JanusPluginListener() {
                @Override
                public void onSuccess(int code, JanusPluginBase plugin) {
                    Logger.i(TAG, "Janus rtp forward stopped audio:" + audio_rtp_forward_id);
                }
            });
        }

        if (video_rtp_forward_id > 0) {
            wrapper.stopRtpForward(ParticipantHelper.getInstance().getPublisherByMediaType(MediaType.camera), video_rtp_forward_id, new PluginListener.JanusPluginListener() {
                @Override
                public void onSuccess(int code, JanusPluginBase plugin) {
                    Logger.i(TAG, "Janus rtp forward stopped video:" + video_rtp_forward_id);
                }
            });
        }

        // Both ids reset right after the stop requests are sent, without waiting for their
        // callbacks, so a second call sends no further stop requests.
        audio_rtp_forward_id = 0;
        video_rtp_forward_id = 0;
    }


    @Override
    public void rtcserver_subscribe_stream(ParticipantInfo info) {
        try {
            //subscribe流
            Participant p = ParticipantHelper.getInstance().create_participate(info);
            if (p != null) {
                JobType jt = JobType.subscribe;
                // The job is stored in a static field shared across participants, so a later
                // subscribe replaces it.
                Participant.subscribe_job = new Job(jt, 36, p);

                ParticipantHelper.getInstance().createParticipant(p);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int rtcserver_switch_local_camera() {
        ParticipantHelper.getInstance().switch_camera();
        return 0;
    }

    @Override
    public void rtcserver_uninit() {
        // Full logout first, then the stereo flag is cleared.
        rtcserver_unlogin();
        ParticipantHelper.stereo.set(false);
    }

    @Override
    public synchronized void rtcserver_unlogin() {
        Logger.i(TAG,"rtcserver_unlogin");
        try{
            if (scheduleTimer != null) {
                scheduleTimer.cancel();
            }
            scheduleTimer = null;
        }catch (Exception e){
            e.printStackTrace();
        }
        TimeoutCheckUtil.stopTimeoutCheck(RtcCommon.loginTsid);
        if (streamingPluginObserver != null) {
            streamingPluginObserver.release();
            streamingPluginObserver = null;
        }
        kill();
        if (RtcCommon.RTCSERVER_RUNNING) {
            JobMgr.clear();
            // Cleared before teardown, so a concurrent checkStatus sees server_stopped and does
            // not start a reconnect.
            RtcCommon.RTCSERVER_RUNNING = false;
            // One try block covers every close step, so an exception skips the remaining steps.
            // The channel is still set to null afterwards.
            try {
                PeerConnectionStatsHelper.close();
                ParticipantHelper.getInstance().closeall();
                AVChatManager.getInstance().abort();
                SurfaceRendererHelper.removeall();
                WebSocketChannel.getInstance().close();
                WebSocketChannel.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            RtcCommon._rtcchannel = null;
        }
    }

    @Override
    public void rtcserver_unpublish() {
        ParticipantHelper.getInstance().unPublish();
    }

    @Override
    public int rtcserver_update_render(String participantId, SurfaceViewRenderer renderer) {
        ParticipantHelper.getInstance().updateRender(participantId, renderer);
        return 0;
    }

    @Override
    public int rtcserver_update_render(String rtcid,  SurfaceTextureRenderer renderer) {
        ParticipantHelper.getInstance().updateRender(rtcid, renderer);
        return 0;
    }
}
