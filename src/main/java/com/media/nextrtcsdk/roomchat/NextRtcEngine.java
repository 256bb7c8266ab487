/*
 * Runs a process-wide call engine that starts up through a chain of asynchronous steps and then
 * drives room creation, joining and leaving. The startup chain is initMgr, then initSDK, then
 * requestNetarea and queryServerinfo, then queryRtcidAsync, then endOfQueryRtcid, which reports
 * onInitEngineSucceed or onInitEngineFailed. Room commands go out through m_roomChatSDK under a
 * transaction id; TimeoutCheckUtil or TransactionMgr hands the acknowledgement JSON to an *Ack
 * method. On success that method stores server info in NextRtcChannelMgr and calls
 * callConnectJanus to log in to RtcServerImpl. Incoming webgate messages enter through
 * newMessageComing and media events through onWebrtcMessage, and both are forwarded to the channel
 * event handler. The shared fields mRoomid, mRoomKey, mGroupId, m_is_calling and
 * m_bWebgateConnected hold the state of the current call, and callFinish resets them.
 */
package com.media.nextrtcsdk.roomchat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.media.nextrtcsdk.R;
import com.media.nextrtcsdk.UdpService.SocketConnectThread;
import com.media.nextrtcsdk.common.AudioRouteDevice;
import com.media.nextrtcsdk.common.CommonListener;
import com.media.nextrtcsdk.common.ForegroundCallbacks;
import com.media.nextrtcsdk.common.IPInfo;
import com.media.nextrtcsdk.common.JsonTool;
import com.media.nextrtcsdk.common.MediaServerInfoCollector;
import com.media.nextrtcsdk.common.MediaType;
import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.NRS_SPUtil;
import com.media.nextrtcsdk.common.RtcStreamInfo;
import com.media.nextrtcsdk.common.RtcVideoResolutionInfo;
import com.media.nextrtcsdk.common.SDKEnums;
import com.media.nextrtcsdk.common.TelephonyUtils;
import com.media.nextrtcsdk.common.ToastView;
import com.media.nextrtcsdk.common.Transaction.CallbackObserver;
import com.media.nextrtcsdk.common.Transaction.RandomStringGenerator;
import com.media.nextrtcsdk.common.Transaction.TransactionMgr;
import com.media.nextrtcsdk.common.eventbus.EventBusMessage;
import com.media.nextrtcsdk.common.rtcidUid.RtcidRelate2UidList;
import com.media.nextrtcsdk.common.serverinfo.CallNotifyServerInfo;
import com.media.nextrtcsdk.common.serverinfo.Ip2RegionRequest;
import com.media.nextrtcsdk.common.serverinfo.RtcSdkRegisterImpl;
import com.media.nextrtcsdk.common.serverinfo.ServerInfoUpdateImpl;
import com.media.nextrtcsdk.common.serverinfo.WebgateServerInfo;
import com.media.nextrtcsdk.common.utils.DeviceUtils;
import com.media.nextrtcsdk.common.utils.MultiExchangeUtils;
import com.media.nextrtcsdk.common.utils.NRS_LogUtil;
import com.media.nextrtcsdk.common.utils.RtcLogUtil;
import com.media.nextrtcsdk.common.utils.TimeoutCheckUtil;
import com.media.nextrtcsdk.log4rtc.Log4Rtc;
import com.media.nextrtcsdk.log4rtc.Log4RtcComposeJson;
import com.media.nextrtcsdk.msgevent.RtcMsgEventListener;
import com.media.nextrtcsdk.msgevent.RtcMsgEventMgr;
import com.media.nextrtcsdk.roomchat.commandAll.RtcCmdv2;
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcChannel;
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcChannelEventHandler;
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcEngine;
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcEngineEventHandler;
import com.media.nextrtcsdk.roomchat.interfaces.RtcErrorCode;
import com.media.nextrtcsdk.roomchat.interfaces.VIDEO_STREAM_TYPE;
import com.media.nextrtcsdk.roomchat.permission.PermissionRequestActivity;
import com.media.nextrtcsdk.roomchat.permission.PermissionRequestInterface;
import com.media.nextrtcsdk.roomchat.permission.UserPermissionGuidance;
import com.media.nextrtcsdk.roomchat.qualitylevel.audioLevelControl;
import com.media.nextrtcsdk.roomchat.qualitylevel.audio_param;
import com.media.nextrtcsdk.roomchat.qualitylevel.videoLevelControl;
import com.media.nextrtcsdk.roomchat.qualitylevel.video_param;
import com.media.nextrtcsdk.roomchat.roominfo.Callinginfo;
import com.media.nextrtcsdk.roomchat.webrtc.RtcServerImpl;
import com.media.nextrtcsdk.roomchat.webrtc.WebrtcListener;
import com.media.nextrtcsdk.roomchat.webrtc.WebrtcListenerImpl;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ParticipantHelper;
import com.media.nextrtcsdk.roomchat.webrtc.janus.RtcCommon;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ScreenShareHelper;
import com.media.nextrtcsdk.roomchat.webrtc.utils.Logger;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import unnamed.MqttReadyChecker;
import unnamed.MqttPublisher;

/**
 * Singleton engine that observes network changes, local broadcasts and WebRTC events. It keeps one
 * engine-level event handler and one current NextRtcChannel, so only a single active call is
 * tracked at a time.
 */
public class NextRtcEngine implements NetStateChangeReceiver.NetStateChangeObserver, INextRtcEngine, WebrtcListener,
        RTCBroadcastReceiver.BroadcastReceiverObserver {
    /**
     * Handler message ids. CallingHandler also handles INextRtcChannel's EVENT_ID_ACTION_* ids
     * 103, 106 and 107.
     */
    public static final int MESSAGE_INNER_UPDATE_TIMER = 1;
    public static final int MESSAGE_INNER_ALICE_WAITING_TIMEOUT_CHECK = 4;
    public static final int MESSAGE_INNER_BOB_WAITING_TIMEOUT_CHECK = 5;
    public static final int MESSAGE_INNER_CHARLIE_TIMEOUT_CHECK = 6;
    /**
     * CallingHandler answers this id by running callFinish. MESSAGE_INNER_JOIN_ROOM_FAIL posts it
     * with a 5000 ms delay.
     */
    public static final int MESSAGE_INNER_AUTO_RECYCLE_CALL = 8;
    public static final int MESSAGE_INNER_WEBGATE_LIVE_TIME_CHECK = 9;
    public static final int MESSAGE_INNER_NO_NETWORK = 10;
    /**
     * CallingHandler's case for this id posts the same id again every 5000 ms, with arg1 as a
     * counter, until the call is picked up or the counter passes 10.
     */
    public static final int MESSAGE_INNER_BOB_ACTIVITY_CHECKING = 11;
    /**
     * joinMeetingAck posts this id 2000 ms after a failed join, and handling it posts
     * MESSAGE_INNER_AUTO_RECYCLE_CALL 5000 ms later, so callFinish runs again about 7 s after the
     * failure.
     */
    public static final int MESSAGE_INNER_JOIN_ROOM_FAIL = 3;
    /**
     * Handled by running reconnectNotify on CallingHandler's thread. initMgr, onNetConnected and
     * onCallStartNotify send it, so the notify channel is re-established on each of those paths.
     */
    public static final int MESSAGE_INNER_RECONNECTNOTIFY = 16;
    public static final int DEFAULT_NO_RESPOND_TIMEOUT_ALICE = 60;
    public static final int DEFAULT_NO_RESPOND_TIMEOUT_BOB = 65;
    /**
     * Matches the value the constructor and resetSomethingMore give mRoomid. callLoginWebGate
     * turns this value into 0 before it logs in.
     */
    public static final long IDLE_ROOMID = -1L;
    public static final long ALICE_INIT_ROOMID = 0L;
    private static final String TAG = "NextRtcEngine";
    /**
     * Single engine instance. create and getInstance fill it, and destroy clears it after
     * uninitMgr has run.
     */
    private static NextRtcEngine m_instance;
    /**
     * Holds the wall-clock time of the last onNetDisconnected, not of a connect. onNetConnected
     * turns it into the outage length and resets it to 0. A value of 0 means no outage is pending.
     */
    private long _TimeStampOnNetConnected;
    /**
     * Created lazily by getCallingHandler. Because it uses Handler's no-argument constructor, it
     * is bound to the Looper of whichever thread first asks for it.
     */
    private CallingHandler m_callingHandler = null;
    public Context m_context = null;
    public RtcMsgEventListener mRtcMsgEventListener = null;
    /**
     * Fresh manager created in initListener and passed to m_roomChatSDK.init. mRtcMsgEventMgr
     * below is the shared instance given to SocketConnectThread. Both register the same listener
     * under the key "2".
     */
    public RtcMsgEventMgr mRtcMsgEventMgrSDK = null;
    public RtcMsgEventMgr mRtcMsgEventMgr = null;
    /**
     * Read and written through the synchronized isCalling and setCalling, which lock this
     * instance, the same monitor callFinish and bobHasAMeeting hold.
     */
    public boolean m_is_calling = false;
    /**
     * Null until initSDK and again after uninitMgr. Most call* wrappers do nothing when it is
     * null, so commands issued before initialisation are dropped without an error.
     */
    private ZMRoomChatImp m_roomChatSDK = null;
    /**
     * Current room id, or -1 when idle. setRoomid keeps it in step with NextRtcChannelMgr and SDK
     * parameter slot 10.
     */
    private long mRoomid;
    /**
     * Room key of the current room. It goes into the destroy request built by callCloseRoom and is
     * cleared to 0 by resetSomethingMore.
     */
    private long mRoomKey;
    private long mRoomToken;
    /**
     * Group id. setGroupid replaces a 0 with a random value here. aliceCreateRoom reads it to
     * allow a room with no other invitees.
     */
    private long mGroupId;
    /**
     * Comma-separated tag list. initMgr copies it into NRS_RTCParameters.gSupportTags, and
     * isSupportedTag searches it as text.
     */
    private String SUPPORT_TAGS = "2001, 2002, 3001, 3002, 3003, 3004, 3005";
    /**
     * Last camera publish state requested through callPublishVideoStream. A repeat request for the
     * same state is rejected. It resets to UNKNOWN when a call ends.
     */
    private NextRtcEngine.CameraStatus mCamerStatus;
    /**
     * Timeout value handed to TimeoutCheckUtil and TransactionMgr for room, login and query
     * transactions. The constructor sets it to 10000.
     */
    private int Calling_Time_Out;
    //用于判断SDK是否初始化完成
    private AtomicBoolean m_is_initMgr_done;
    /**
     * Maps a transaction id to a state. 0 means the id was seen by isExistCalling; 1 means
     * callFinish ran while that id was the current incoming call. The activity check in
     * CallingHandler stops once it reads 1.
     */
    private Map<String, Integer> mCalledRoomlist;
    /**
     * Latest incoming call, set by bobHasAMeeting. callFinish and CallingHandler read its tsid;
     * when it is null they throw, and their catch blocks absorb the exception.
     */
    Callinginfo mCallinginfo;
    /**
     * Stores the last flag passed to onAppBackground. Note that initMgr passes true when the app
     * comes to the foreground and false when it goes to the background.
     */
    boolean mIsBackGround = false;
    private INextRtcEngineEventHandler mRtcEngineEventHandler = null;
    /**
     * Maps an incoming call's tsid to the raw notify JSON. callAccept reads the room key back from
     * it, so a call can only be accepted after its notify passed through newMessageComing.
     */
    Map<String, String> callingMap;
    /**
     * Channel of the current call. The create* methods set it and callFinish clears it. When it is
     * non-null, the repeated incoming-call notification in CallingHandler stops.
     */
    NextRtcChannel mRtcChannel;
    /**
     * Webgate login state. callLoginWebGate's success callback sets it only during a call.
     * onWebgateReconnected, callUnloginWebGate and connectWebgateTimeout also write it.
     */
    AtomicBoolean m_bWebgateConnected;

    /**
     * Only sets defaults; nothing connects here. mRoomid starts at -1, the same value as
     * IDLE_ROOMID, and the SDK stays null until initMgr runs initSDK.
     */
    public NextRtcEngine() {
        this.m_roomChatSDK = null;
        this.mGroupId = 0L;
        this.mCamerStatus = NextRtcEngine.CameraStatus.CAMERA_STATUS_UNKNOWN;
        this.Calling_Time_Out = 10000;
        this.m_is_initMgr_done = new AtomicBoolean(false);
        this.mRoomid = -1L;
        this.mCalledRoomlist = new HashMap<>();
        this.mCallinginfo = null;
        this.callingMap = new HashMap<>();
        this.mRtcChannel = null;
        this.m_bWebgateConnected = new AtomicBoolean(false);
        Log.i(TAG, "VideoCallGroupMgr:UI Instance " + this.mRtcEngineEventHandler);
        this._TimeStampOnNetConnected = 0L;
    }

    /**
     * Does nothing unless an engine event handler is registered. It derives video and audio output
     * levels from the acknowledgement JSON and the channel's business id, applies them to
     * RtcServerImpl, and then logs in to the media server with the channel id. The MQTT publisher
     * is started and sent the SDK JSON even when rtcChannel is null, in which case the login step
     * is skipped.
     */
    private void callConnectJanus(INextRtcChannel rtcChannel, String data) {
        if (this.mRtcEngineEventHandler != null) {
            if (rtcChannel != null) {
                video_param vp = videoLevelControl.updateOutputParam(data, rtcChannel.getBusinessId());
                audio_param ap = audioLevelControl.updateOutputParam(data, rtcChannel.getBusinessId());
                this.updateVideoOutputParam(vp, ap);
                RtcServerImpl.getInstance().rtcserver_login(rtcChannel, rtcChannel.getChannelid(), NRS_RTCParameters.getUserName());
            }
            Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660013, "call", "Start to join janus.");
            MqttPublisher.start();
            MqttPublisher.publish(NRS_RTCParameters.getSdkJsonString());
        }

    }

    /**
     * Accepts an incoming call. The method marks a call as active, records the room and the
     * channel's conference id as the group, makes sure the webgate is logged in, and sends
     * joinRoomWithKey under the caller's tsid. The tsid the SDK returns keys the timeout check. On
     * success on104AcceptAck runs first and only then is the channel's session id set. On failure
     * joinRoomFailed ends the call.
     */
    private void callJoinRoomWithKey(final NextRtcChannel rtcChannel, final long roomid, String strTsid) {
        if (this.m_roomChatSDK != null) {
            this.setCalling(true);
            this.setRoomid(roomid);
            this.setGroupid(rtcChannel.getConferenceid());
            this.callLoginWebGate();
            int audiolevel = NRS_RTCParameters.getAudioLevel();
            int videolevel = NRS_RTCParameters.getVideoLevel();
            final String tsid = this.m_roomChatSDK.joinRoomWithKey(strTsid, videolevel, audiolevel);
            TimeoutCheckUtil.startTimeoutCheck(tsid, this.Calling_Time_Out, new CommonListener() {
                public void onEnd(int retCode, Object o) {
                    if (retCode == 0) {
                        NextRtcEngine.this.on104AcceptAck((String) o);
                        rtcChannel.setSessionid(tsid);
                    } else {
                        NRS_LogUtil.i(NextRtcEngine.TAG, "onError: " + retCode + " callJoinRoomWithKey");
                        NextRtcEngine.this.joinRoomFailed(roomid, retCode);
                    }

                }
            });
        }

    }

    /**
     * Forwards a numbered parameter to the SDK. Calls made before initSDK are lost, which is why
     * initSDK and queryRtcidAsync set slots again once the SDK exists.
     */
    private void callSetParam(int type, Object value) {
        if (this.m_roomChatSDK != null) {
            this.m_roomChatSDK.setParameter(type, value);
        }

    }

    /**
     * Resets the stored rtcid and rtckey to 0 and removes the saved audio quality. It locks on the
     * class, so it cannot interleave with create or destroy. It always returns 0.
     */
    public static int clearCache() {
        synchronized (NextRtcEngine.class) {
            NRS_RTCParameters.setRtcid(0L);
            NRS_RTCParameters.setRtckey(0L);
            NRS_SPUtil.remove(NRS_SPUtil.SCENE.AudioParam, "key_audio_quality");
            return 0;
        }
    }

    /**
     * Handles a webgate login timeout. If the flag is already true, a success arrived in the
     * meantime, so it only clears the flag and returns without notifying. Otherwise the handler
     * gets onServiceDisabled. In both cases the flag ends false.
     */
    private void connectWebgateTimeout() {
        INextRtcEngineEventHandler handler;
        try {
            if (this.m_bWebgateConnected.get()) {
                this.m_bWebgateConnected.set(false);
                return;
            }

            handler = this.mRtcEngineEventHandler;
            if (handler != null) {
                handler.onServiceDisabled();
            }
        } catch (Exception e) {
            ;
        }

        this.m_bWebgateConnected.set(false);
    }

    /**
     * Only the first call stores the context, app id and key, builds the engine, attaches the
     * callback and runs initMgr. Later calls return the same instance and ignore every argument.
     * If getInstance ran first, m_instance is already set and initMgr is not run here.
     */
    public static synchronized NextRtcEngine create(Context context, int appid, String appkey, long uid, INextRtcEngineEventHandler callback) throws Exception {
        if (m_instance == null) {
            synchronized (NextRtcEngine.class) {
                if (m_instance == null) {
                    NRS_RTCParameters.setAppContext(context);
                    NRS_RTCParameters.setAppid(appid);
                    NRS_RTCParameters.setAppkey(appkey);
                    m_instance = new NextRtcEngine();
                    m_instance.mRtcEngineEventHandler = callback;
                    m_instance.initMgr(context, uid);
                }
            }
        }

        return m_instance;
    }

    /**
     * Reached when the create-room transaction fails or times out. The channel handler hears about
     * it first, and then a long toast is queued to the main thread.
     */
    private void createRoomFailed(NextRtcChannel rtcChannel, int retcode) {
        if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
            rtcChannel.getRtcChannelEventHandler().onRoomCreateFailed(retcode);
        }

        try {
            if (NRS_RTCParameters.getAppContext() != null) {
                // A Toast needs a Looper on the thread that creates it, so it is shown on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        ToastView.makeCenterTextView(NRS_RTCParameters.getAppContext(), R.string.nrs_manychats_video_call_group_create_room_error, Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tears the engine down through uninitMgr and drops the singleton, so the next getInstance
     * builds a new engine that has not been initialised.
     */
    public static synchronized void destroy() {
        if (m_instance != null) {
            m_instance.uninitMgr();
            m_instance = null;
        }

    }

    /**
     * Last step of initialisation. On code 0 it starts RtcServerImpl with the rtcid and user id as
     * strings, when WebRTC is enabled, and seeds it with the current connectivity before reporting
     * success with the rtcid. Any other code reports failure and undoes the initialisation. The
     * event handler is used without a null check.
     */
    private void endOfQueryRtcid(int code) {
        if (code == 0) {
            if (NRS_RTCParameters.enableWebrtc()) {
                RtcServerImpl.getInstance().rtcserver_init(NRS_RTCParameters.getAppContext(), String.valueOf(NRS_RTCParameters.getRtcid()), String.valueOf(NRS_RTCParameters.getUserid()));
                RtcServerImpl.getInstance().rtcserver_network_connect_enable(NetworkUtil.checkNetworkConnected());
            }

            NRS_RTCParameters.getSdkJsonString();
            this.mRtcEngineEventHandler.onInitEngineSucceed(NRS_RTCParameters.getRtcid());
        } else {
            this.mRtcEngineEventHandler.onInitEngineFailed(code);
            this.uninitMgr();
        }

    }

    /**
     * Lazily builds a bare engine without initMgr, so an engine obtained only here has no SDK and
     * its command wrappers do nothing.
     */
    public static NextRtcEngine getInstance() {
        try {
            if (m_instance == null) {
                synchronized (NextRtcEngine.class) {
                    if (m_instance == null) {
                        m_instance = new NextRtcEngine();
                    }
                }
            }
        } catch (Exception e) {
            ;
        }

        return m_instance;
    }

    private void gobacktoMainApp() {
    }

    /**
     * Called through onMeeting. During a call it posts an EventBus request to bring the calling
     * screen back; outside a call it shows a short toast only in non-release builds.
     */
    private void hasAMeetinginGroup() {
        if (isWorking("hasAMeetinginGroup")) {
            EventBus.getDefault().post(new EventBusMessage(EventBusMessage.EVENT_BUS_RESUME_CALLING_ACTIVITY, null));
        } else if (!NRS_RTCParameters.isRelease()) {
            ToastView.makeCenterTextView(NRS_RTCParameters.getAppContext(), R.string.nrs_manychats_string_group_video_chat_has_another_meeting, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wires the incoming-message path: the listener's observer, the registration of both event
     * managers under key "2", the network-change receiver with this engine as observer, and
     * WebrtcListenerImpl, which routes media events to onWebrtcMessage. It must run before
     * initSDK, which hands mRtcMsgEventMgrSDK to the SDK.
     */
    private void initListener() {
        this.mRtcMsgEventListener = RtcMsgEventListener.getInstance();
        RtcMsgEventListener.setObserver(rtc_msg_handler.getInstance());
        this.mRtcMsgEventMgrSDK = RtcMsgEventMgr.getNewInstance();
        this.mRtcMsgEventMgrSDK.registerNotifyEventListener("2", this.mRtcMsgEventListener);
        this.mRtcMsgEventMgr = RtcMsgEventMgr.getInstance();
        this.mRtcMsgEventMgr.registerNotifyEventListener("2", this.mRtcMsgEventListener);
        NetStateChangeReceiver.registerReceiver(NRS_RTCParameters.getAppContext());
        NetStateChangeReceiver.registerObserver(this);
        WebrtcListenerImpl.set_listener(this);
    }

    /**
     * Runs only when no SDK exists. Parameter slots 4, 5, 6, 7, 14 and 8 are set before init, so
     * the SDK starts with the user id, extension, rtcid, rtckey, platform and net area. The
     * net-area request is asynchronous, and the calling thread then blocks for 500 ms before the
     * server-info query starts. Any exception is logged and leaves whatever m_roomChatSDK value
     * was already assigned.
     */
    private void initSDK() {
        if (this.m_roomChatSDK == null) {
            try {
                this.m_bWebgateConnected.set(false);
                this.m_roomChatSDK = null;
                this.m_roomChatSDK = ZMRoomChatImp.getZMRoomChatImp();
                this.callSetParam(4, NRS_RTCParameters.getUserid());
                this.callSetParam(5, NRS_RTCParameters.getUserextension());
                this.callSetParam(6, NRS_RTCParameters.getRtcid());
                this.callSetParam(7, NRS_RTCParameters.getRtckey());
                this.callSetParam(14, "android");
                this.callSetParam(8, NRS_RTCParameters.getNetarea());
                this.m_roomChatSDK.init(NRS_RTCParameters.getAppid(), NRS_RTCParameters.getRtcid(), NRS_RTCParameters.getAppVersion(), this.mRtcMsgEventMgrSDK);
                this.requestNetarea();
                Thread.sleep(500L);
                this.queryServerinfo();
            } catch (Exception e) {
                NRS_LogUtil.i(TAG, "initSDK error:");
                e.printStackTrace();
            }

            NRS_LogUtil.i(TAG, "initSDK");
        }
    }

    private synchronized boolean isCalling() {
        return this.m_is_calling;
    }

    /**
     * Looks for tid among the keys of mCalledRoomlist. On a match it returns true and leaves the
     * map unchanged. Otherwise it records tid with state 0 and returns false.
     */
    private boolean isExistCalling(String tid, long roomid) {
        for (Map.Entry<String, Integer> entry : this.mCalledRoomlist.entrySet()) {
            if (tid == entry.getKey()) {
                NRS_LogUtil.i(TAG, "Same transId(" + tid + "), roomId(" + roomid + ") skipped.");
                Log.i(TAG, "Same transId(" + tid + "), roomId(" + roomid + ") skipped.");
                return true;
            }
        }

        if (this.mCalledRoomlist.size() > 200) {
            this.mCalledRoomlist.remove(0);
        }

        this.mCalledRoomlist.put(tid, 0);
        return false;
    }

    /**
     * Returns true only when the text parses as a JSON object. Any exception, including one for
     * null or empty input, gives false.
     */
    private boolean isValidCommand(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reports the failure for this room to NextRtcChannelMgr before callFinish clears the room id
     * and the other call state.
     */
    private void joinRoomFailed(long roomid, int retCode) {
        NextRtcChannelMgr.getInstance().onJoinChannelFailed(roomid, retCode);
        this.callFinish();
    }

    /**
     * When RtcidRelate2UidList reports the rtcid as inactive, it registers over HTTP. Otherwise
     * the listener runs at once, on this thread, with code 0. On success the current rtcid and
     * rtckey are pushed into slots 6 and 7 again and Log4Rtc is started. endOfQueryRtcid runs for
     * every outcome.
     */
    private void queryRtcidAsync() {
        CommonListener listener = new CommonListener() {
            public void onEnd(int code, Object o) {
                if (code == 0) {
                    NextRtcEngine.this.callSetParam(6, NRS_RTCParameters.getRtcid());
                    NextRtcEngine.this.callSetParam(7, NRS_RTCParameters.getRtckey());
                    Log4Rtc.getInstance().init(NRS_RTCParameters.getLog4RtcUrl(), NRS_RTCParameters.getUserid(), NRS_RTCParameters.getRtcid(), NRS_RTCParameters.getKey13());
                }

                NextRtcEngine.this.endOfQueryRtcid(code);
            }
        };
        if (RtcidRelate2UidList.isRtcidInActived()) {
            RtcSdkRegisterImpl.updateByHttpRequest(listener);
        } else {
            listener.onEnd(0, null);
        }

    }

    /**
     * Refreshes server info over HTTP. If that fails but saved info can be read, the saved info
     * counts as success. On success, queryRtcidAsync may finish and report onInitEngineSucceed at
     * once, before the notify and command endpoints below are set on the SDK. On failure the
     * handler gets an error and the engine is uninitialised.
     */
    private void queryServerinfo() {
        ServerInfoUpdateImpl.updateByHttpRequest(new CommonListener() {
            public void onEnd(int code, Object o) {
                if (code != 0 && ServerInfoUpdateImpl.readSavedInfo()) {
                    code = 0;
                }

                if (code == 0) {
                    NextRtcEngine.this.queryRtcidAsync();
                    IPInfo ipinfo = CallNotifyServerInfo.getInstance().getIpInfo();
                    if (NextRtcEngine.this.m_roomChatSDK != null && ipinfo != null) {
                        NextRtcEngine.this.m_roomChatSDK.setNotifyConfig(ipinfo.getIp(), ipinfo.getPort());
                    }

                    IPInfo ipweb = WebgateServerInfo.getInstance().getIpInfo();
                    if (NextRtcEngine.this.m_roomChatSDK != null && ipweb != null) {
                        NRS_LogUtil.i(TAG, ipweb.getIp());
                        NextRtcEngine.this.m_roomChatSDK.setCMDConfig(ipweb.getIp(), ipweb.getPort());
                    }

                    if (NRS_RTCParameters.getEnableInternalCallnotify()) {
                        if (NRS_RTCParameters.getUseNativeNotify()) {
                            // Unlike the endpoint setters above, this call does not check
                            // m_roomChatSDK for null. A toast confirms the native notify login
                            // only in debug builds, posted to the main thread.
                            int ret = NextRtcEngine.this.m_roomChatSDK.loginToVoipNotifyChannel();
                            if (ret == 0 && NRS_RTCParameters.isApkInDebugMode()) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    public void run() {
                                        ToastView.makeCenterTextView(NRS_RTCParameters.getAppContext(), "连接Notify成功", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } else {
                            // Chooses the socket-based notify path when the native notify channel
                            // is not in use. The shared mRtcMsgEventMgr receives what the socket
                            // thread delivers.
                            SocketConnectThread.getInstance().init(null, 123, NextRtcEngine.this.mRtcMsgEventMgr);
                        }
                    }
                } else {
                    if (NextRtcEngine.this.mRtcEngineEventHandler != null) {
                        NextRtcEngine.this.mRtcEngineEventHandler.onInitEngineFailed(RtcErrorCode.RTC_ErrorCode_HttpQuery_ServerInfo_Failed);
                    }

                    NextRtcEngine.this.uninitMgr();
                }

            }
        });
    }

    private void readConfigfromSp() {
        RtcidRelate2UidList.readRtcidUid();
    }

    /**
     * Re-sends the current net area, then restarts notify delivery. With native notify it logs out
     * and back in. Because repeat starts at 1 and the finally block breaks, the body runs exactly
     * once. The 1000 ms sleep blocks the current thread, which is CallingHandler's thread when
     * MESSAGE_INNER_RECONNECTNOTIFY triggers it. Otherwise it asks SocketConnectThread to
     * reconnect.
     */
    private void reconnectNotify() {
        this.callSetNetworkArea(NRS_RTCParameters.getNetarea());
        if (NRS_RTCParameters.getUseNativeNotify()) {
            int repeat = 1;

            while (repeat-- > 0) {
                try {
                    if (this.m_roomChatSDK != null) {
                        this.m_roomChatSDK.unLoginToVoipNotifyChannel();
                        this.m_roomChatSDK.loginToVoipNotifyChannel();
                    }

                    Thread.sleep(1000L);
                } catch (Exception e) {
                    ;
                } finally {
                    break;
                }
            }

            return;
        }

        if (SocketConnectThread.getInstance() != null) {
            SocketConnectThread.getInstance().setReconnect();
        }

    }

    /**
     * Starts from the stored net area. Only a successful response with a non-null region
     * overwrites it and records the client address. The result is stored and pushed to slot 8 in
     * every case, so a failed request keeps the previous area.
     */
    private void requestNetarea() {
        Ip2RegionRequest.updateByHttpRequest(new CommonListener() {
            public void onEnd(int code, Object o) {
                String area = NRS_RTCParameters.getNetarea();
                if (code == 0) {
                    Ip2RegionRequest.Ip2Region region = (Ip2RegionRequest.Ip2Region) o;
                    if (region != null) {
                        area = region.area;
                        NRS_RTCParameters.setClientAddress(region.ip);
                    }
                }

                NRS_RTCParameters.setNetarea(area);
                NRS_LogUtil.i(TAG, "netarea:" + NRS_RTCParameters.getNetarea());
                NextRtcEngine.this.callSetNetworkArea(NRS_RTCParameters.getNetarea());
            }
        });
    }

    /**
     * Synchronized on this instance to pair with isCalling. It does not touch the webgate or the
     * SDK.
     */
    private synchronized void setCalling(boolean is_calling) {
        this.m_is_calling = is_calling;
    }

    /**
     * A groupid of 0 is replaced here by a random value; for example Math.random() = 0.25 stores
     * 2500000. The value passed to slot 9 is the original groupid argument, so for 0 the SDK gets
     * 0.
     */
    private void setGroupid(long groupid) {
        this.mGroupId = groupid;
        if (groupid == 0L) {
            this.mGroupId = (int) (10000000 * Math.random());
        }

        this.callSetParam(9, groupid);
    }

    /**
     * Keeps three copies of the room id in step: this field, NextRtcChannelMgr's current channel
     * id and SDK slot 10.
     */
    private void setRoomid(long roomid) {
        this.mRoomid = roomid;
        NextRtcChannelMgr.getInstance().setChannelId(roomid);
        this.callSetParam(10, roomid);
    }

    /**
     * NextRtcChannelMgr stores the key against the current mRoomid, so setRoomid must run before
     * this for the key to reach the right room, as createRoomAck does.
     */
    private void setRoomkey(long roomkey) {
        this.mRoomKey = roomkey;
        NextRtcChannelMgr.getInstance().setRoomKey(this.mRoomid, roomkey);
        this.callSetParam(11, roomkey);
    }

    /**
     * Replaces the single engine handler; it does not add to a list. The class lock matches the
     * one removeHandler takes.
     */
    public void addHandler(INextRtcEngineEventHandler handler) {
        synchronized (NextRtcEngine.class) {
            this.mRtcEngineEventHandler = handler;
        }
    }

    public void addRtcChannel(long channelid, NextRtcChannel rtcChannel) {
        if (this.m_roomChatSDK != null) {
            this.m_roomChatSDK.rtcChannelMgrAdd(channelid, rtcChannel);
        }

    }

    /**
     * Removes the local user from the invite list. The room is created only if someone remains or
     * mGroupId is already positive. For example, with userids {5, 9} and local uid 5 the list
     * becomes {9} and creation goes ahead. A null userids array does nothing and sends no
     * callback.
     */
    public void aliceCreateRoom(NextRtcChannel rtcChannel, IZMRoomChat.CallingType callingtype, long groupid, int aChatType, long[] userids) {
        if (userids != null) {
            long[] remusers = MultiExchangeUtils.removeUid(userids, NRS_RTCParameters.getUserid());
            if (remusers.length > 0 || this.mGroupId > 0L) {
                this.setGroupid(groupid);
                if (this.callCreateRoom(rtcChannel, callingtype, aChatType, groupid, remusers, 0, true) == 0) {
                    // When creation is accepted, the channel starts its own wait for the callees
                    // to answer.
                    rtcChannel.startAliceWaitingTimeoutCheck();
                } else {
                    if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                        rtcChannel.getRtcChannelEventHandler().onRoomCreateFailed(1001);
                    }

                    if (!NRS_RTCParameters.isRelease()) {
                        ToastView.makeCenterTextView(NRS_RTCParameters.getAppContext(), R.string.nrs_manychats_video_call_group_create_room_error, Toast.LENGTH_LONG).show();
                    }
                }

            }
        }
    }

    public void anotherMeetingComing(String data) {
    }

    /**
     * Holds this instance's monitor, the same one as callFinish, so handling an incoming call
     * cannot overlap with tearing one down. A payload that is not valid JSON is ignored. Otherwise
     * the call is stored as mCallinginfo, meeting timing starts, and a local broadcast with the
     * action INTENT_ACTION_COMING_CALL is sent.
     */
    public void bobHasAMeeting(String data) {
        synchronized (this) {
            if (this.isValidCommand(data)) {
                Log.i(TAG, "bobHasAMeeting");
                RtcCmdv2 info = RtcCmdv2.parse(data);
                long roomid = this.mRoomid;
                NRS_LogUtil.i(TAG, "接到群聊呼叫...1 ID：" + info.cmd + "," + info.roomid + "," + info.roomkey + " ," + info.groupid + " ," + roomid);
                this.mCallinginfo = new Callinginfo(info);
                MeetingDuration.getInstance().startCallingM();
                NRS_LogUtil.i(TAG, "接到群聊呼叫...2 ID：" + info.cmd + "," + info.roomid + "," + info.roomkey + " ," + info.groupid + " ," + roomid);
                Intent intent = new Intent("INTENT_ACTION_COMING_CALL");
                RTCBroadcastReceiver.sendLocalBroadcast(intent);
            }
        }
    }

    /**
     * Returns null when the SDK is absent. Otherwise it sends the message on the channel's
     * session, so rtcChannel must be non-null.
     */
    public String broadCast(NextRtcChannel rtcChannel, String message) {
        return this.m_roomChatSDK != null ? this.m_roomChatSDK.broadCast(message, rtcChannel.getSessionid()) : null;
    }

    /**
     * Group and room come from the channel, and the room key is read back from the notify JSON
     * that newMessageComing stored under tid. callJoinRoomWithKey then sets mRoomid again from the
     * roomid argument, so that value is the one that remains.
     */
    public void callAccept(NextRtcChannel rtcChannel, long roomid, String tid) {
        this.setGroupid(rtcChannel.getConferenceid());
        this.setRoomid(rtcChannel.getChannelid());
        String json = this.callingMap.get(tid);
        RtcCmdv2 info = JsonTool.fromJson(json, RtcCmdv2.class);
        this.setRoomkey(info.roomkey);
        this.callJoinRoomWithKey(rtcChannel, roomid, tid);
    }

    public void callBusy(String strTsid) {
        if (this.m_roomChatSDK != null) {
            this.m_roomChatSDK.busy(strTsid);
        }

    }

    /**
     * Builds a destroy request under a new 12-character tsid, with userid 0 and the stored room
     * key, and sends it straight to the SDK. No transaction is registered, so no acknowledgement
     * or timeout reaches this code. If the tsid is null, nothing is sent.
     */
    public void callCloseRoom(final long roomId, long roomToken) {
        NRS_LogUtil.i(TAG, "callCloseRoom +");
        String strTsid = RandomStringGenerator.randomString(12);
        if (strTsid != null) {
            JSONObject request;
            try {
                request = new JSONObject();
                request.put("cmd", Command.CmdType.ChatroomDestroyRequest.getIndex());
                request.put("userid", 0);
                request.put("rtcid", NRS_RTCParameters.getRtcid());
                request.put("idtype", NRS_RTCParameters.getAppid());
                request.put("tsid", strTsid);
                request.put("roomid", roomId);
                request.put("roomtoken", roomToken);
                request.put("roomkey", this.mRoomKey);
                request.put("reason", 0);
                this.callSendMessageDirectly(request.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        NRS_LogUtil.i(TAG, "callCloseRoom -");
    }

    /**
     * Passes the stream to RtcServerImpl to be closed; the engine keeps no state for it.
     */
    public void callCloseStream(ParticipantInfo info) {
        RtcServerImpl.getInstance().rtcserver_close_stream(info);
    }

    public void callCreateChannelOnRtc(long channelid) {
        RtcServerImpl.getInstance().rtcserver_create_room(channelid);
    }

    /**
     * Marks a call as active, sets the group, ensures the webgate login, stores the chat type in
     * slot 13, and asks the SDK to create the room and ring the users. The returned tid keys the
     * timeout check: success goes to createRoomAck, failure or timeout to createRoomFailed. The
     * method returns 0 whether or not a request was sent.
     */
    public int callCreateRoom(final NextRtcChannel rtcChannel, IZMRoomChat.CallingType callingtype, int aChatType, long groupid, long[] userids, int aDuration, final boolean autojoinifsuccess) {
        if (this.m_roomChatSDK != null) {
            this.setCalling(true);
            this.setGroupid(groupid);
            this.callLoginWebGate();
            int audiolevel = NRS_RTCParameters.getAudioLevel();
            int videolevel = NRS_RTCParameters.getVideoLevel();
            this.callSetParam(13, aChatType);
            final String tid = this.m_roomChatSDK.createRoomAndCalling(callingtype, aChatType, groupid, userids, aDuration, videolevel, audiolevel);
            TimeoutCheckUtil.startTimeoutCheck(tid, this.Calling_Time_Out, new CommonListener() {
                public void onEnd(int retCode, Object o) {
                    if (retCode == 0) {
                        String json = (String) o;
                        NRS_LogUtil.i(NextRtcEngine.TAG, "onSuccess: " + json);
                        NextRtcEngine.this.createRoomAck(rtcChannel, json, autojoinifsuccess);
                    } else {
                        NRS_LogUtil.i(NextRtcEngine.TAG, "onError: " + retCode + " callCreateRoom");
                        NextRtcEngine.this.createRoomFailed(rtcChannel, retCode);
                    }

                }
            });
        }

        return 0;
    }

    /**
     * Creates a channel with room id 0 as the current channel and lets it start room creation.
     */
    public void callCreateRtcChannelAsync(IZMRoomChat.CallingType callingtype, long groupid, int aChatType, long[] userids) {
        this.mRtcChannel = NextRtcChannelMgr.getInstance().createRtcChannel(groupid, 0L, 0, 0);
        this.mRtcChannel.aliceCreateRoom(callingtype, groupid, aChatType, userids);
    }

    /**
     * Synchronized teardown of the current call. The incoming call's tsid is marked 1 so
     * CallingHandler's check stops; a null mCallinginfo only throws into the empty catch.
     */
    public synchronized void callFinish() {
        NRS_LogUtil.i(TAG, "callFinish");

        try {
            this.mCalledRoomlist.put(this.mCallinginfo.tsid, 1);
        } catch (Exception e) {
            ;
        }

        MeetingDuration.getInstance().resetM();

        try {
            // While a call is active, this thread sleeps 100 ms while still holding the instance
            // lock, before the call flag is cleared.
            if (this.isCalling()) {
                Thread.sleep(100L);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        this.setCalling(false);
        if (this.m_roomChatSDK != null) {
            this.m_roomChatSDK.finish();
        }

        // Logs out of the webgate only outside long-polling mode, then logs out of the media
        // server; errors from that are ignored.
        this.callUnloginWebGate();
        this.gobacktoMainApp();

        try {
            RtcServerImpl.getInstance().rtcserver_unlogin();
        } catch (Exception e) {
            ;
        }

        // Passes true to the audio recorder helper, the opposite of the false that joinMeetingAck
        // passes when a join starts. Resetting fields afterwards puts mRoomid back to -1 and the
        // camera state back to UNKNOWN.
        MyAudioDevice.StartStopAnAudioRecorder(true);
        this.resetSomethingMore();
        MqttPublisher.stop();
        this.mRtcChannel = null;
    }

    /**
     * Logs in to the webgate first when the flag is false, then asks the SDK for the room list.
     * The result arrives as a message, not as a return value.
     */
    public void callGetRoomlist() {
        if (!this.m_bWebgateConnected.get()) {
            this.callLoginWebGate();
        }

        NRS_LogUtil.i(TAG, "getRoomlist1");
        if (this.m_roomChatSDK != null) {
            this.m_roomChatSDK.getRoomlist();
        }

    }

    public void callInComingMessage(String data) {
        if (this.m_roomChatSDK != null) {
            this.m_roomChatSDK.inComingMessage(data);
        }

    }

    public void callInviteUsers(String strTsid, long[] userids) {
        if (this.m_roomChatSDK != null) {
            this.m_roomChatSDK.inviteUsers(strTsid, userids);
        }

    }

    /**
     * Marks a call as active and records the room and group before any reply. The needMobileNotify
     * argument is not used; false is what the SDK receives. When enabledFake114 is set, a
     * generated acknowledgement goes straight to joinMeetingAck and nothing is sent to the server.
     */
    public void callJoinRoomWithToken(final NextRtcChannel rtcChannel, final long roomid, long roomToken, long groupid, boolean needMobileNotify) {
        if (this.m_roomChatSDK != null) {
            this.setCalling(true);
            this.setRoomid(roomid);
            this.setGroupid(groupid);
            this.callLoginWebGate();
            int audiolevel = NRS_RTCParameters.getAudioLevel();
            int videolevel = NRS_RTCParameters.getVideoLevel();
            if (NRS_RTCParameters.enabledFake114) {
                this.joinMeetingAck(NRS_RTCParameters.genFake114(roomid));
            } else {
                String tid = this.m_roomChatSDK.joinRoomWithToken(roomid, roomToken, groupid, false, videolevel, audiolevel);
                TimeoutCheckUtil.startTimeoutCheck(tid, this.Calling_Time_Out, new CommonListener() {
                    public void onEnd(int retCode, Object o) {
                        if (retCode == 0) {
                            NextRtcEngine.this.joinMeetingAck((String) o);
                            Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660009, "call", "Login webgate success.");
                        } else {
                            NRS_LogUtil.i(NextRtcEngine.TAG, "onError: " + retCode + " callJoinRoomWithToken");
                            NextRtcEngine.this.joinRoomFailed(roomid, retCode);
                            Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660067, "call", "Failed to login webgate, err:" + retCode);
                        }

                    }
                });
            }
        }

    }

    /**
     * Attempts a webgate login before sending the leave command through the SDK. RtcServerImpl
     * leaves the media room even when the SDK is null.
     */
    public void callLeaveRoom(String strTsid, int reason) {
        NRS_LogUtil.i(TAG, "leave room reason +:" + reason);
        this.callLoginWebGate();
        if (this.m_roomChatSDK != null) {
            this.m_roomChatSDK.leaveRoom(strTsid, reason);
        }

        RtcServerImpl.getInstance().rtcserver_leave_room();
        NRS_LogUtil.i(TAG, "leave room reason -:" + reason);
    }

    /**
     * In long-polling mode it returns at once when already connected. In every mode the check
     * inside the class lock returns when the flag is true. The room id sent is mRoomid, or 0 when
     * the room is idle (-1).
     */
    public void callLoginWebGate() {
        if (!NRS_RTCParameters.getLongPolling() || !this.m_bWebgateConnected.get()) {
            NRS_LogUtil.i(TAG, "callLoginWebGate +:" + this.m_bWebgateConnected.get());

            try {
                synchronized (NextRtcEngine.class) {
                    if (this.m_bWebgateConnected.get()) {
                        return;
                    }

                    this.m_bWebgateConnected.set(false);
                    String strTsid;
                    // If m_roomChatSDK is null this throws, and the outer catch only prints the
                    // stack trace, so no transaction or timeout callback is set up.
                    strTsid = this.m_roomChatSDK.loginToVoipCmdChannel2(this.mRoomid == -1L ? 0L : this.mRoomid);
                    TransactionMgr.genTransactionAsync(strTsid, this.Calling_Time_Out, new CallbackObserver() {
                        public void onError(int errCode) {
                            NRS_LogUtil.i(NextRtcEngine.TAG, "callLoginWebGate ret:timeout");
                            NextRtcEngine.this.m_bWebgateConnected.set(false);
                            NextRtcEngine.this.connectWebgateTimeout();
                        }

                        public void onSuccess(String data) throws Exception {
                            NRS_LogUtil.i(NextRtcEngine.TAG, "callLoginWebGate ret:success");
                            // A successful login sets the flag only during a call. Outside a call
                            // the flag stays false, so each later callLoginWebGate logs in again.
                            if (NextRtcEngine.this.isCalling()) {
                                NextRtcEngine.this.m_bWebgateConnected.set(true);
                            }

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Audience members cannot publish and get RTC_ErrorCode_AUDIENCE_CANNOT_PUBLISH. Otherwise the
     * method returns 0 at once; the outcome appears only in logs, and no error is returned to the
     * caller.
     */
    public int callPublishAudioStream(final NextRtcChannel rtcChannel, final boolean bpublish) {
        int ret = 0;
        if (rtcChannel.getClientRole() == SDKEnums.ClientRole.audience && bpublish) {
            ret = RtcErrorCode.RTC_ErrorCode_AUDIENCE_CANNOT_PUBLISH;
            return ret;
        } else {
            if (bpublish) {
                Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660017, "call", "Publish audio");
            } else {
                Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660041, "call", "unPublish audio");
            }

            // The local audio recorder follows the publish state, except when the app id equals
            // NRS_RTCParameters.KouXin_APPID.
            if (NRS_RTCParameters.getAppid() != NRS_RTCParameters.KouXin_APPID) {
                MyAudioDevice.StartStopAnAudioRecorder(bpublish);
            }

            NRS_RTCParameters.cachedThreadPool.execute(new Runnable() {
                public void run() {
                    if (NextRtcEngine.this.m_roomChatSDK != null) {
                        String strTsid = NextRtcEngine.this.m_roomChatSDK.mute(rtcChannel.getSessionid(), !bpublish);
                        // The mute request (mute = !bpublish) is tracked for 5000. After a timeout
                        // or a non-zero retcode, the identical request is sent once more without
                        // tracking. The local WebRTC audio track is muted right after the request,
                        // without waiting for the reply.
                        TransactionMgr.genTransactionAsync(strTsid, 5000, new CallbackObserver() {
                            public void onError(int errorCode) {
                                NRS_LogUtil.i(NextRtcEngine.TAG, "onError: " + errorCode + " callCreateRoom");
                                NextRtcEngine.this.m_roomChatSDK.mute(rtcChannel.getSessionid(), !bpublish);
                                if (bpublish) {
                                    Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660050, "cb", "Failed to publish webgate audio, err:" + errorCode);
                                } else {
                                    Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660050, "cb", "Failed to unPublish  webgate audio, err:" + errorCode);
                                }

                            }

                            public void onSuccess(String data) throws Exception {
                                NRS_LogUtil.i(NextRtcEngine.TAG, "onSuccess: " + data);
                                RtcCmdv2 info = RtcCmdv2.parse(data);
                                if (info.retcode == 0) {
                                    if (bpublish) {
                                        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660050, "cb", "Publish  webgate audio success");
                                    } else {
                                        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660050, "cb", "unPublish webgate audio success");
                                    }
                                } else {
                                    NextRtcEngine.this.m_roomChatSDK.mute(rtcChannel.getSessionid(), !bpublish);
                                    if (bpublish) {
                                        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660050, "cb", "Failed to publish webgate audio, err:" + info.retcode);
                                    } else {
                                        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660050, "cb", "Failed to unPublish webgate audio, err:" + info.retcode);
                                    }
                                }

                            }
                        });
                        RtcServerImpl.getInstance().rtcserver_mute_local_audio(!bpublish);
                    }

                }
            });
            return ret;
        }
    }

    /**
     * Audience members cannot publish. The rest runs on the pool and the method returns 0 at once.
     * To stop sharing, it logs the new unpublish tsid against the current publisher tsid and
     * disables sharing in both the SDK and ScreenShareHelper. To start sharing,
     * permissionIntentData is cast to Intent on the pool thread and passed to ScreenShareHelper.
     */
    public int callPublishLocalScreen(final NextRtcChannel rtcChannel, final boolean bpublish, final Object permissionIntentData) {
        int ret = 0;
        if (rtcChannel.getClientRole() == SDKEnums.ClientRole.audience && bpublish) {
            ret = RtcErrorCode.RTC_ErrorCode_AUDIENCE_CANNOT_PUBLISH;
            return ret;
        } else {
            NRS_RTCParameters.cachedThreadPool.execute(new Runnable() {
                public void run() {
                    if (!bpublish) {
                        String unpublish_tsid = ParticipantHelper.getInstance().genLocalUnPublisherTsidByType(MediaType.screen_share);
                        String publisher_tsid = ParticipantHelper.getInstance().getLocalPublisherTsidByType(MediaType.screen_share);
                        Logger.i(NextRtcEngine.TAG, "screen up_tsid: " + unpublish_tsid + ", p_tsid:" + publisher_tsid);
                        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 780000, "cb", Log4RtcComposeJson.composeUnPublishNew(Long.toString(NRS_RTCParameters.getRtcid()), unpublish_tsid, publisher_tsid, MediaType.screen_share, "user"), false);
                        if (NextRtcEngine.this.m_roomChatSDK != null) {
                            NextRtcEngine.this.m_roomChatSDK.disableScreenShare(rtcChannel.getSessionid());
                        }

                        ScreenShareHelper.getInstance().disableScreenSharing();
                        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660045, "call", "unPublish local screen");
                    } else {
                        if (NextRtcEngine.this.m_roomChatSDK != null) {
                            NextRtcEngine.this.m_roomChatSDK.enableScreenShare(rtcChannel.getSessionid());
                        }

                        ScreenShareHelper.getInstance().acceptScreenSharing(VIDEO_STREAM_TYPE.sub, (Intent) permissionIntentData);
                        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660021, "call", "Publish local screen");
                        String p_tsid = ParticipantHelper.getInstance().genLocalPublisherTsidByType(MediaType.screen_share);
                        BigInteger handleid = ParticipantHelper.getInstance().getLocalPublisherHandleIdByType(MediaType.screen_share);
                        Logger.i(NextRtcEngine.TAG, "screen p_tsid: " + p_tsid);
                        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 770009, "cb", Log4RtcComposeJson.composePublishNew(Long.toString(NRS_RTCParameters.getRtcid()), p_tsid, MediaType.screen_share, handleid, "user"), false);
                    }

                }
            });
            return ret;
        }
    }

    /**
     * Audience members cannot publish. The request is rejected with
     * RTC_ErrorCode_STREAM_ALREADY_PUBLISHED when it asks for the state mCamerStatus already
     * holds: publishing while ON, or unpublishing while OFF. With status UNKNOWN both directions
     * go ahead. For example, after a successful publish a second publish is rejected, while an
     * unpublish is allowed.
     */
    public int callPublishVideoStream(final NextRtcChannel rtcChannel, final boolean bpublish) {
        int ret = 0;
        if (rtcChannel.getClientRole() == SDKEnums.ClientRole.audience && bpublish) {
            ret = RtcErrorCode.RTC_ErrorCode_AUDIENCE_CANNOT_PUBLISH;
            return ret;
        } else if ((!bpublish || this.mCamerStatus != NextRtcEngine.CameraStatus.CAMERA_STATUS_ON) && (bpublish || this.mCamerStatus != NextRtcEngine.CameraStatus.CAMERA_STATUS_OFF)) {
            if (bpublish) {
                Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660019, "call", "Publish camera");
            } else {
                Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660043, "call", "unPublish camera");
            }

            NRS_RTCParameters.cachedThreadPool.execute(new Runnable() {
                public void run() {
                    synchronized (NextRtcEngine.class) {
                        NRS_LogUtil.i(NextRtcEngine.TAG, "callPublishVideoStream + ");
                        if (NextRtcEngine.this.m_roomChatSDK != null) {
                            String strTsid = NextRtcEngine.this.m_roomChatSDK.cameraOn(rtcChannel.getSessionid(), bpublish);
                            TransactionMgr.genTransactionAsync(strTsid, 5000, new CallbackObserver() {
                                public void onError(int errorCode) {
                                    NRS_LogUtil.i(NextRtcEngine.TAG, "onError: " + errorCode + " callPublishVideoStream");
                                    NextRtcEngine.this.m_roomChatSDK.cameraOn(rtcChannel.getSessionid(), bpublish);
                                    if (bpublish) {
                                        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660050, "cb", "Failed to publish webgate camera, err:" + errorCode);
                                    } else {
                                        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660050, "cb", "Failed to unPublish webgate camera, err:" + errorCode);
                                    }

                                }

                                public void onSuccess(String data) throws Exception {
                                    NRS_LogUtil.i(NextRtcEngine.TAG, "onSuccess: " + data);
                                    RtcCmdv2 info = RtcCmdv2.parse(data);
                                    if (info.retcode == 0) {
                                        if (bpublish) {
                                            Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660050, "cb", "Publish  webgate  camera success");
                                        } else {
                                            Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660050, "cb", "unPublish  webgate  camera success");
                                        }
                                    } else {
                                        NextRtcEngine.this.m_roomChatSDK.cameraOn(rtcChannel.getSessionid(), bpublish);
                                        if (bpublish) {
                                            Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660050, "cb", "Failed to publish webgate  camera, err:" + info.retcode);
                                        } else {
                                            Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660050, "cb", "Failed to unPublish  webgate camera, err:" + info.retcode);
                                        }
                                    }

                                }
                            });
                            RtcServerImpl.getInstance().rtcserver_mute_local_video(!bpublish);
                        }

                        // The camera state is recorded on the pool thread after the request is
                        // sent, and also when the SDK is null, so the duplicate check above
                        // reflects the last request, not a confirmed server state.
                        if (bpublish) {
                            NextRtcEngine.this.mCamerStatus = CameraStatus.CAMERA_STATUS_ON;
                        } else {
                            NextRtcEngine.this.mCamerStatus = CameraStatus.CAMERA_STATUS_OFF;
                        }

                        NRS_LogUtil.i(NextRtcEngine.TAG, "callPublishVideoStream - ");
                    }
                }
            });
            return ret;
        } else {
            ret = RtcErrorCode.RTC_ErrorCode_STREAM_ALREADY_PUBLISHED;
            return ret;
        }
    }

    /**
     * Has a side effect: mRoomid is set to the queried room. TransactionMgr creates the tsid,
     * because null is passed, and a request with cmd 130 is sent under it. A reply such as
     * {"retcode":0,"roomtoken":123} gives listener.onEnd(0, "123"). A non-zero retcode is passed
     * through. A reply that cannot be parsed gives 1001 and a timeout gives 501. Both paths log
     * out of the webgate afterwards.
     */
    public void callQueryAuthority(long userid, final long roomid, final CommonListener listener) {
        final String tsid;
        this.setRoomid(roomid);
        this.callLoginWebGate();
        long rtcid = NRS_RTCParameters.getRtcid();
        tsid = TransactionMgr.genTransactionAsync(null, this.Calling_Time_Out, new CallbackObserver() {
            public void onError(int errCode) {
                NextRtcEngine.this.callUnloginWebGate();
                NRS_LogUtil.i(NextRtcEngine.TAG, "onError: " + errCode + " callQueryAuthority");
                if (listener != null) {
                    listener.onEnd(501, null);
                }

            }

            public void onSuccess(String data) throws Exception {
                if (listener != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int retcode = jsonObject.getInt("retcode");
                        if (retcode == 0) {
                            long roomToken = jsonObject.getLong("roomtoken");
                            listener.onEnd(0, String.valueOf(roomToken));
                        } else {
                            listener.onEnd(retcode, null);
                        }
                    } catch (Exception e) {
                        listener.onEnd(1001, null);
                    }
                }

                NextRtcEngine.this.callUnloginWebGate();
            }
        });
        if (tsid != null) {
            try {
                JSONObject request = new JSONObject();
                request.put("cmd", 130);
                request.put("userid", userid);
                request.put("rtcid", rtcid);
                request.put("idtype", NRS_RTCParameters.getAppid());
                request.put("tsid", tsid);
                request.put("roomid", roomid);
                this.callSendMessageDirectly(request.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends cmd 128 under a tsid created by TransactionMgr. A reply gives the listener code 0 with
     * the "tags" string. A timeout gives 501 and logs out of the webgate.
     */
    public void callQueryBTag(long userid, long bid, final CommonListener listener) {
        this.callLoginWebGate();
        String tsid = TransactionMgr.genTransactionAsync(null, this.Calling_Time_Out, new CallbackObserver() {
            public void onError(int errCode) {
                NRS_LogUtil.i(NextRtcEngine.TAG, "onError: " + errCode + " callQueryBTag");
                if (listener != null) {
                    listener.onEnd(501, null);
                }

                NextRtcEngine.this.callUnloginWebGate();
            }

            public void onSuccess(String data) throws Exception {
                if (listener != null) {
                    JSONObject jsonObject = new JSONObject(data);
                    String tags = jsonObject.getString("tags");
                    listener.onEnd(0, tags);
                }

            }
        });
        if (tsid != null) {
            try {
                JSONObject request = new JSONObject();
                request.put("cmd", 128);
                request.put("userid", userid);
                request.put("idtype", NRS_RTCParameters.getAppid());
                request.put("tsid", tsid);
                request.put("calleeid", bid);
                request.put("usetype", 0);
                this.callSendMessageDirectly(request.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void callReceiveTimeout(String strTsid) {
        if (this.m_roomChatSDK != null) {
            this.m_roomChatSDK.timeout(strTsid);
        }

    }

    public void callRefuse(String strTsid) {
        if (this.m_roomChatSDK != null) {
            this.m_roomChatSDK.refuse(strTsid);
        }

    }

    /**
     * Every directly built request goes through here. It is dropped without notice when the SDK
     * has not been initialised.
     */
    public void callSendMessageDirectly(String message) {
        if (this.m_roomChatSDK != null) {
            this.m_roomChatSDK.sendMessageDirectly(message);
        }

    }

    /**
     * Slot 8 carries the net area. requestNetarea and reconnectNotify also set it through this
     * method.
     */
    public void callSetNetworkArea(String netarea) {
        this.callSetParam(8, netarea);
    }

    public void callSubscribeStream(ParticipantInfo info) {
        RtcServerImpl.getInstance().rtcserver_subscribe_stream(info);
    }

    /**
     * In long-polling mode this does nothing, so the webgate stays connected between transactions.
     * Otherwise it clears the flag before asking the SDK to log out.
     */
    public void callUnloginWebGate() {
        NRS_LogUtil.i(TAG, "callUnloginWebGate +:" + this.m_bWebgateConnected.get());
        if (!NRS_RTCParameters.getLongPolling()) {
            try {
                this.m_bWebgateConnected.set(false);
                if (this.m_roomChatSDK != null) {
                    this.m_roomChatSDK.unLoginToVoipCmdChannel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Rejects the join before contacting the server when the network is down or roomToken is 0. In
     * both cases joinRoomFailed also runs callFinish.
     */
    public void charlieJoinRoom(NextRtcChannel rtcChannel, long roomid, long roomToken, long groupid) {
        if (!NetworkUtil.checkNetworkConnected()) {
            this.joinRoomFailed(roomid, RtcErrorCode.RTC_ErrorCode_NETWORK_UNCONNECTED);
        } else if (roomToken == 0L) {
            this.joinRoomFailed(roomid, RtcErrorCode.RTC_ErrorCode_ROOM_TOKEN_ERROR);
        } else {
            this.callJoinRoomWithToken(rtcChannel, roomid, roomToken, groupid, false);
        }

    }

    /**
     * The new channel becomes the current channel, which stops CallingHandler from re-announcing
     * an incoming call.
     */
    public INextRtcChannel createNextRtcChannel(long groupid, long roomid) {
        this.mRtcChannel = NextRtcChannelMgr.getInstance().createRtcChannel(groupid, roomid, 0, 0);
        return this.mRtcChannel;
    }

    public INextRtcChannel createNextRtcChannel2(long groupid, int aChatType, int type) {
        this.mRtcChannel = NextRtcChannelMgr.getInstance().createRtcChannel(groupid, 0L, type, aChatType);
        return this.mRtcChannel;
    }

    /**
     * The groupid argument becomes createroom's aCallGroupType and is sent as "roomtype"; the user
     * id is the stored one.
     */
    public int createRoom(int aChatType, int groupid, int aDeviceType, int aDuration) {
        return this.createroom(NRS_RTCParameters.getUserid(), aChatType, groupid, aDeviceType, aDuration);
    }

    /**
     * Creation counts as successful only when retcode is 0 and NextRtcChannelMgr accepts the media
     * server info for the room. The room id is set before the key so the key is stored against the
     * new room. Handlers hear onChannelCreated, then the media login starts if autojoinifsuccess
     * is set, then onRoomCreated. Any exception, including a parse failure, is swallowed without a
     * callback.
     */
    public void createRoomAck(final NextRtcChannel rtcChannel, String data, boolean autojoinifsuccess) {
        try {
            NRS_LogUtil.i(TAG, "updateRoomID " + data);
            RtcCmdv2 info = RtcCmdv2.parse(data);
            boolean success = info.retcode == 0;
            if (info.retcode == 0) {
                MediaServerInfoCollector collector = new MediaServerInfoCollector();
                collector.dealWith(info.mcuip, info.mediaserverbak);
                collector.dealWith2(info.mediaserver, info.mediaserverbak);
                if (NextRtcChannelMgr.getInstance().setServerInfo(info.roomid, collector) != 0) {
                    success = false;
                }
            }

            if (info.retcode == 0 && success) {
                this.setRoomid(info.roomid);
                this.setRoomkey(info.roomkey);
                rtcChannel.setSessionid(info.tsid);
                if (this.mRtcEngineEventHandler != null) {
                    this.mRtcEngineEventHandler.onChannelCreated(rtcChannel);
                }

                if (autojoinifsuccess) {
                    this.callConnectJanus(rtcChannel, data);
                }

                if (rtcChannel.getRtcChannelEventHandler() != null) {
                    rtcChannel.getRtcChannelEventHandler().onRoomCreated(info.roomid, info.roomtoken);
                }
            } else {
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    rtcChannel.getRtcChannelEventHandler().onRoomCreateFailed(info.retcode);
                }

                rtcChannel.destroy();
                if (!NRS_RTCParameters.isRelease()) {
                    ToastView.makeCenterTextView(NRS_RTCParameters.getAppContext(), R.string.nrs_manychats_video_call_group_create_room_error, Toast.LENGTH_LONG).show();
                }

                if (this.mRtcEngineEventHandler != null) {
                    this.mRtcEngineEventHandler.onChannelCreateFailed(info.retcode);
                }
            }
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Sends a create-room request directly, not through the SDK's create-and-call. The tag is
     * aDeviceType % 1000 + 3000; for example 2005 gives 5 + 3000 = 3005, and -7 gives -7 + 3000 =
     * 2993. A reply with retcode 0 raises onRoomCreated on the engine handler, and any other
     * retcode raises onRoomCreateFailed. A timeout raises nothing. The webgate is logged out in
     * both cases, and the method always returns 0.
     */
    public int createroom(long uid, int aChatType, int aCallGroupType, int aDeviceType, int aDuration) {
        this.callLoginWebGate();
        int randomtag = aDeviceType % 1000 + 3000;
        String strTsid = RandomStringGenerator.randomString(12);
        if (strTsid != null) {
            try {
                JSONObject request = new JSONObject();
                request.put("cmd", Command.CmdType.ChatroomCreateRoomRequest.getIndex());
                request.put("userid", uid);
                request.put("rtcid", NRS_RTCParameters.getRtcid());
                request.put("idtype", NRS_RTCParameters.getAppid());
                request.put("tsid", strTsid);
                request.put("roomtype", aCallGroupType);
                request.put("duration", aDuration);
                request.put("calltype", aChatType);
                request.put("tag", randomtag);
                request.put("record", NRS_RTCParameters.getEnableRecord() ? 1 : 0);
                this.callSendMessageDirectly(request.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        TimeoutCheckUtil.startTimeoutCheck(strTsid, this.Calling_Time_Out, new CommonListener() {
            public void onEnd(int retCode, Object o) {
                if (retCode == 0) {
                    String json = (String) o;
                    RtcCmdv2 info = RtcCmdv2.parse(json);
                    if (NextRtcEngine.this.mRtcEngineEventHandler != null) {
                        if (info.retcode == 0) {
                            NextRtcEngine.this.mRtcEngineEventHandler.onRoomCreated(info.roomid, info.roomtoken);
                        } else {
                            NextRtcEngine.this.mRtcEngineEventHandler.onRoomCreateFailed(info.retcode);
                        }
                    }
                }

                NextRtcEngine.this.callUnloginWebGate();
            }
        });
        return 0;
    }

    /**
     * Only the interval reaches the SDK, through slot 12. The method always returns 0.
     */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean report_vad) {
        this.callSetParam(12, interval);
        return 0;
    }

    /**
     * Stores the flag globally even before the SDK exists, so it still applies later. A live SDK
     * is updated at once.
     */
    public void enablePrintLog(Boolean enabled) {
        NRS_RTCParameters.bEnableLog = enabled;
        if (this.m_roomChatSDK != null) {
            this.m_roomChatSDK.enablePrintLog(enabled);
        }

    }

    public String getAudioRoutes() {
        return AudioRouterHelper.getAudioRoutes();
    }

    /**
     * Not synchronized. The first call fixes the Handler's thread, and if that thread has no
     * Looper the Handler constructor throws. initMgr makes the first call on the thread that runs
     * create.
     */
    public CallingHandler getCallingHandler() {
        if (this.m_callingHandler == null) {
            this.m_callingHandler = new CallingHandler();
        }

        return this.m_callingHandler;
    }

    public String getCurrentRouter() {
        return AudioRouterHelper.getCurrentRouter();
    }

    public long getGroupId() {
        return this.mGroupId;
    }

    public long getRoomId() {
        return this.mRoomid;
    }

    public NextRtcChannel getRtcChannel(long channelid) {
        return this.m_roomChatSDK != null ? this.m_roomChatSDK.rtcChannelMgrGet(channelid) : null;
    }

    public String getRtcStats(String strTsid) {
        return this.m_roomChatSDK != null ? this.m_roomChatSDK.getRtcStats(strTsid) : null;
    }

    public long getRtcid() {
        return NRS_RTCParameters.getRtcid();
    }

    /**
     * Blocks the calling thread for up to 15 seconds. A null or empty roomid returns "" without
     * any request, and a non-numeric one throws NumberFormatException. After a reply the result is
     * the token string; after a query failure it is null, because the listener receives a null
     * object. When the wait ends without a callback it is "".
     */
    public String getTokenByRoomid(long uid, String roomid) {
        if (roomid != null && !TextUtils.isEmpty(roomid)) {
            final String[] token = new String[]{""};
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            Log.i(TAG, "getTokenByRoomid +");
            this.callQueryAuthority(uid, Long.valueOf(roomid), new CommonListener() {
                public void onEnd(int code, Object o) {
                    token[0] = (String) o;
                    countDownLatch.countDown();
                }
            });

            try {
                countDownLatch.await(15L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                ;
            }

            Log.i(TAG, "getTokenByRoomid -");
            return token[0];
        } else {
            return "";
        }
    }

    public String getWboUrl() {
        return NRS_RTCParameters.getWboUrl();
    }

    /**
     * Refuses a second initialisation while an SDK exists. The checks run in this order: context,
     * app id, then app key; the first that fails reports its error code. The handler is used
     * without a null check, and create sets it before calling here.
     */
    public void initMgr(Context ctx, long uid) {
        if (this.m_roomChatSDK != null) {
            this.mRtcEngineEventHandler.onInitEngineFailed(RtcErrorCode.RTC_ErrorCode_CANNOT_INITIALIZATED_TWICE);
        } else {
            this._TimeStampOnNetConnected = 0L;
            TelephonyUtils.getCurrentTelephonyLevel(ctx);
            Log.i(TAG, "initMgr. sdk ver:" + NRS_RTCParameters.getSDKVersion());
            if (ctx == null) {
                this.mRtcEngineEventHandler.onInitEngineFailed(RtcErrorCode.RTC_ErrorCode_WRONG_APPCONTEXT);
            } else if (NRS_RTCParameters.getAppid() == 0) {
                this.mRtcEngineEventHandler.onInitEngineFailed(RtcErrorCode.RTC_ErrorCode_WRONG_APPID);
            } else if (!TextUtils.isEmpty(NRS_RTCParameters.getAppkey())) {
                RTCBroadcastReceiver.registerObserver(this);
                this.m_context = ctx;
                NRS_RTCParameters.setAppContext(ctx);
                NRS_RTCParameters.setUserid(uid);
                ToastView.setApplicationContext(ctx);
                NRS_RTCParameters.gSupportTags = this.SUPPORT_TAGS;
                // The foreground listener calls onAppBackground(false) when the app goes to the
                // background and onAppBackground(true) when it returns. On return the camera is
                // also reset in RtcServerImpl.
                ForegroundCallbacks callbacks = ForegroundCallbacks.get(ctx);
                if (callbacks != null) {
                    callbacks.addListener(new ForegroundCallbacks.Listener() {
                        public void onBecameBackground() {
                            NextRtcEngine.this.onAppBackground(false);
                        }

                        public void onBecameForeground() {
                            NextRtcEngine.this.onAppBackground(true);
                            RtcServerImpl.getInstance().rtcserver_reset_camera();
                        }
                    });
                }

                this.readConfigfromSp();
                this.initListener();
                this.initSDK();
                // The startup order is fixed: saved rtcid config, listeners, SDK, then a queued
                // notify reconnect. The done flag becomes true here, before the asynchronous
                // server and rtcid queries report back, so uninitMgr can run once this point is
                // reached.
                this.getCallingHandler().sendEmptyMessage(MESSAGE_INNER_RECONNECTNOTIFY);
                this.m_is_initMgr_done.set(true);
            } else {
                this.mRtcEngineEventHandler.onInitEngineFailed(RtcErrorCode.RTC_ErrorCode_WRONG_APPKEY);
            }
        }
    }

    public void inviteRefuse(String tid) {
        this.callLoginWebGate();
        this.callRefuse(tid);
    }

    /**
     * Tag 0 is always accepted. Other tags are looked up as text inside the tag list, so a partial
     * match counts: 3003 matches, and so does 300, because it appears inside 3001. An unsupported
     * tag gives false and a short toast in non-release builds.
     */
    public boolean isSupportedTag(int invalidTag) {
        String tags = "\"tags\":[" + this.SUPPORT_TAGS + "]";
        if (invalidTag != 0 && !tags.contains(String.valueOf(invalidTag))) {
            if (!NRS_RTCParameters.isRelease()) {
                ToastView.makeCenterTextView(NRS_RTCParameters.getAppContext(), R.string.nrs_manychats_video_call_dialog_low_tag_for_manychatgs, Toast.LENGTH_SHORT).show();
            }

            return false;
        } else {
            return true;
        }
    }

    public boolean isValidRoomId(long id) {
        return true;
    }

    public boolean isWebgateConnected() {
        return this.m_bWebgateConnected.get();
    }

    /**
     * Logs where the check came from and the current handler, then returns the call flag; it does
     * not check media or webgate state.
     */
    public boolean isWorking(String where) {
        RtcLogUtil.i(TAG, where + " UI Activity Instance " + this.mRtcEngineEventHandler + " callling-" + this.isCalling());
        return this.isCalling();
    }

    /**
     * Passes false to the audio recorder helper before anything else. Only the mediaserver fields
     * are passed to the collector here; the create and accept acks also pass mcuip. When the
     * server info is accepted, the key is stored against the room set by callJoinRoomWithToken and
     * the media login starts before onJoinChannelSuccess. A failure calls joinRoomFailed, which
     * ends the call, and also queues MESSAGE_INNER_JOIN_ROOM_FAIL, which ends it once more about 7
     * s later. A null channel throws into the catch block.
     */
    public void joinMeetingAck(String data) {
        try {
            MyAudioDevice.StartStopAnAudioRecorder(false);
            RtcCmdv2 info = RtcCmdv2.parse(data);
            NextRtcChannel rtcChannel = NextRtcChannelMgr.getInstance().getRtcChannel(info.roomid);
            if (info.retcode == 0) {
                MediaServerInfoCollector collector = new MediaServerInfoCollector();
                collector.dealWith2(info.mediaserver, info.mediaserverbak);
                int serverInfoRet;
                if ((serverInfoRet = NextRtcChannelMgr.getInstance().setServerInfo(info.roomid, collector)) == 0) {
                    this.setRoomkey(info.roomkey);
                    rtcChannel.setSessionid(info.tsid);
                    this.callConnectJanus(rtcChannel, data);
                    NextRtcChannelMgr.getInstance().onJoinChannelSuccess(info.roomid);
                } else {
                    this.joinRoomFailed(info.roomid, serverInfoRet);
                    this.getCallingHandler().sendEmptyMessageDelayed(MESSAGE_INNER_JOIN_ROOM_FAIL, 2000L);
                }
            } else {
                this.joinRoomFailed(info.roomid, info.retcode);
                this.getCallingHandler().sendEmptyMessageDelayed(MESSAGE_INNER_JOIN_ROOM_FAIL, 2000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * During a call it blocks the calling thread for 1500 ms and then returns true. Outside a call
     * it returns false at once. Neither argument is read.
     */
    public boolean meetingCommingButTowIsBusy(String data, long roomid) {
        if (this.isWorking()) {
            try {
                Thread.sleep(1000L);
                Thread.sleep(500L);
            } catch (Exception e) {
                ;
            }

            return true;
        } else {
            return false;
        }
    }

    public int muteLocalAudioStream(boolean mute) {
        NextRtcChannelMgr.getInstance().muteLocalAudioStream(mute);
        return 0;
    }

    public int muteLocalCameraStream(boolean mute) {
        NextRtcChannelMgr.getInstance().muteLocalCameraStream(mute);
        return 0;
    }

    /**
     * Uses m_context, which initMgr sets, so it throws before initialisation.
     * FLAG_ACTIVITY_NEW_TASK is required when an Activity is started from a context that is not an
     * Activity.
     */
    public void needRequestPermission(PermissionRequestInterface.RequestType type) {
        Intent intent = new Intent(this.m_context, PermissionRequestActivity.class);
        intent.putExtra("REQUEST_PERMISSION_ENUM_TYPE", type);
        intent.putExtra("REQUEST_PERMISSION_ONLY", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.m_context.startActivity(intent);
    }

    /**
     * A message that belongs to a pending transaction is consumed by TransactionMgr.doTransaction,
     * and its callback gets it instead. Only unclaimed messages are parsed and routed by cmd,
     * mostly to NextRtcChannelMgr. A null data argument throws at the first contains call.
     */
    public void newMessageComing(String data) {
        if (data.contains("cmd\":2,")) {
            NRS_LogUtil.i(TAG, data);
        }

        NRS_LogUtil.i(TAG, data);
        if (!TransactionMgr.doTransaction(data)) {
            RtcCmdv2 info = JsonTool.fromJson(data, RtcCmdv2.class);
            if (info.cmd == Command.CmdType.ChatroomBroadcastEvent.getIndex()) {
                NextRtcChannelMgr.getInstance().onChannelBroadcastEvent(data);
            } else if (info.cmd == Command.CmdType.ChatroomUnicastEvent.getIndex()) {
                NextRtcChannelMgr.getInstance().onChannelUnicastEvent(data);
            } else if (info.cmd == Command.CmdType.ChatroomControlEvent.getIndex()) {
                NextRtcChannelMgr.getInstance().onChannelControlEvent(data);
            } else if (info.cmd == Command.CmdType.ChatroomCallRefusedEvent.getIndex()) {
                NextRtcChannelMgr.getInstance().onCallingRefused(info.roomid, info.fromrtcid, String.valueOf(info.fromuserid), info.acceptcode);
            } else if (info.cmd == Command.CmdType.UserUpdateEventNotify.getIndex()) {
                NextRtcChannelMgr.getInstance().onRoomInfoIncrementEvent(data);
            } else if (info.cmd == Command.CmdType.RooomInfoSyncEvent.getIndex()) {
                NRS_LogUtil.i(TAG, "更新用户列表:");
                NextRtcChannelMgr.getInstance().updateRoomInfo(data);
            } else if (info.cmd == Command.CmdType.ChatroomCallNofity.getIndex()) {
                if (this.mRtcEngineEventHandler != null) {
                    this.mRtcEngineEventHandler.onReceiveCalling(new Callinginfo(info));
                }

                this.callingMap.put(info.tsid, data);
                this.bobHasAMeeting(data);
            } else if (info.cmd == Command.CmdType.ChatroomDestoryEvent.getIndex()) {
                this.onTerminate(data);
            } else if (info.cmd == Command.CmdType.CMD_ID_CALL_LIVE_MSG.getIndex()) {
                this.webGateLiveAck(data);
            } else if (info.cmd == Command.CmdType.WboUpdateEventNotify.getIndex()) {
                NextRtcChannelMgr.getInstance().updateWboInfo(data);
            }

            // Every routed message except cmd 12 is recorded in Log4Rtc.
            if (info.cmd != 12L) {
                Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660049, "data_in", "Receive the message:" + info.cmd + " from webgate");
            }
        }

    }

    /**
     * Handles the accept acknowledgement. On retcode 0 both mcuip and mediaserver go into the
     * collector. When NextRtcChannelMgr accepts them, the media login starts before the channel is
     * marked accepted and before the room key is stored. A rejected server info or a non-zero
     * retcode marks the channel not accepted with that code. callConnectJanus skips the media
     * login when the channel is null.
     */
    public void on104AcceptAck(String data) {
        try {
            RtcCmdv2 info = RtcCmdv2.parse(data);
            NextRtcChannel rtcChannel = NextRtcChannelMgr.getInstance().getRtcChannel(info.roomid);
            if (info.retcode == 0) {
                MediaServerInfoCollector collector = new MediaServerInfoCollector();
                collector.dealWith(info.mcuip, info.mediaserverbak);
                collector.dealWith2(info.mediaserver, info.mediaserverbak);
                int serverInfoRet;
                if ((serverInfoRet = NextRtcChannelMgr.getInstance().setServerInfo(info.roomid, collector)) == 0) {
                    this.callConnectJanus(rtcChannel, data);
                    if (rtcChannel != null) {
                        rtcChannel.setAccepted(true, 0);
                    }

                    this.setRoomkey(info.roomkey);
                } else if (rtcChannel != null) {
                    rtcChannel.setAccepted(false, serverInfoRet);
                }
            } else {
                if (!NRS_RTCParameters.isRelease() && NRS_RTCParameters.getAppContext() != null) {
                    ToastView.makeCenterTextView(NRS_RTCParameters.getAppContext(), R.string.nrs_manychats_bob_accept_fail, Toast.LENGTH_LONG).show();
                }

                if (rtcChannel != null) {
                    rtcChannel.setAccepted(false, info.retcode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call starts a new thread. The notify channel is reconnected only when the stored flag
     * changes and no call is active. The flag is written from that thread, so two quick
     * transitions can finish in either order.
     */
    public void onAppBackground(final boolean fb) {
        (new Thread(new Runnable() {
            public void run() {
                if (NextRtcEngine.this.mIsBackGround != fb && !NextRtcEngine.this.isCalling()) {
                    NextRtcEngine.this.reconnectNotify();
                }

                NextRtcEngine.this.mIsBackGround = fb;
            }
        })).start();
    }

    /**
     * Reacts to two local broadcast actions: a change in the audio device list is forwarded to the
     * handler, and a route change is re-applied through setAudioRoute with the current router.
     * Other actions are ignored.
     */
    public void onBroadcastReceiver(Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            if (action.equals("INTENT_ACTION_AUDIO_DEVICES_CHANGED")) {
                if (this.mRtcEngineEventHandler != null) {
                    this.mRtcEngineEventHandler.onAudioOutputDeviceChanged();
                }
            } else if (action.equals("INTENT_ACTION_AUDIO_ROUTE_CHANGED")) {
                if (this.mRtcEngineEventHandler != null) {
                    this.setAudioRoute(AudioRouterHelper.getCurrentRouter(), "");
                }
            }
        }
    }

    /**
     * Both branches send the same message, so any non-null message whose text contains the rtcid
     * triggers a notify reconnect. This is a text match: with rtcid 42, a message containing 420
     * also matches.
     */
    public void onCallStartNotify(String msg) {
        if (msg != null && msg.contains("\"msgType\":0") && msg.contains(String.valueOf(NRS_RTCParameters.getRtcid()))) {
            this.getCallingHandler().sendEmptyMessage(MESSAGE_INNER_RECONNECTNOTIFY);
        } else if (msg != null && msg.contains(String.valueOf(NRS_RTCParameters.getRtcid()))) {
            this.getCallingHandler().sendEmptyMessage(MESSAGE_INNER_RECONNECTNOTIFY);
        }

    }

    /**
     * Posts the event id and arg1 to CallingHandler under the class lock, so the handling happens
     * later on the handler's thread.
     */
    public void onCallingEvent(int Id, int arg1) {
        synchronized (NextRtcEngine.class) {
            Message msg = new Message();
            msg.what = Id;
            msg.arg1 = arg1;
            this.getCallingHandler().sendMessage(msg);
            NRS_LogUtil.i("onEvent", "id: " + Id + " arg1:" + arg1);
        }
    }

    /**
     * Updates the webgate flag and posts its transition event. Exceptions are swallowed.
     */
    public void onConnectGateway(boolean isConnect) {
        try {
            this.onWebgateReconnected(isConnect);
            NRS_LogUtil.i(TAG, "onConnectGateway " + isConnect);
        } catch (Exception e) {
            ;
        }

    }

    public void onFirstFrame(int uid) {
    }

    public void onMeeting() {
        this.hasAMeetinginGroup();
    }

    /**
     * When an outage was recorded, its length is logged, with a negative clock difference clamped
     * to 0; for example, a disconnect at 1000 and a reconnect at 4500 give 3500 ms. The SDK and
     * the media client are told the network is back, the media connection is rebuilt only during a
     * call, and the notify channel is re-established.
     */
    public void onNetConnected(NetworkUtil.NetworkType type) {
        long disconnected_millis;
        if (this._TimeStampOnNetConnected != 0L) {
            disconnected_millis = System.currentTimeMillis() - this._TimeStampOnNetConnected;
            Log4Rtc.getInstance().feedSingleLogData("cli_debug", 880001, "call", Log4RtcComposeJson.composeNetworkResumed(Long.toString(NRS_RTCParameters.getRtcid()), disconnected_millis <= 0L ? 0L : disconnected_millis), false);
            this._TimeStampOnNetConnected = 0L;
        }

        NRS_LogUtil.i(TAG, "onNetConnected");
        if (this.m_roomChatSDK != null) {
            this.m_roomChatSDK.netConnected();
        }

        RtcServerImpl.getInstance().rtcserver_network_connect_enable(true);
        if (this.isCalling()) {
            RtcServerImpl.getInstance().rtcserver_reconnect();
        }

        this.getCallingHandler().sendEmptyMessage(MESSAGE_INNER_RECONNECTNOTIFY);
        if (!NRS_RTCParameters.isRelease()) {
            ToastView.makeCenterTextView(NRS_RTCParameters.getAppContext(), "网络恢复", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Records when the outage started, for onNetConnected to measure. The SDK and the media client
     * are told the network is gone, and a warning is shown only during a call.
     */
    public void onNetDisconnected() {
        NRS_LogUtil.i(TAG, "onNetDisconnected");
        this._TimeStampOnNetConnected = System.currentTimeMillis();
        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 880000, "call", Log4RtcComposeJson.composeNetworkDisconnected(Long.toString(NRS_RTCParameters.getRtcid())), false);
        if (this.m_roomChatSDK != null) {
            this.m_roomChatSDK.netDisconnected();
        }

        RtcServerImpl.getInstance().rtcserver_network_connect_enable(false);
        if (this.isCalling()) {
            DeviceUtils.checkNetworkConnectedAndWarning(R.string.nrs_manychats_video_call_group_network_disconnect);
        }
    }

    public void onRecycleCall() {
        this.callFinish();
    }

    /**
     * Only logs; no state changes for cmd 116, 117, 123 or any other value.
     */
    public void onRoomStatus(String data) {
        try {
            RtcCmdv2 info = RtcCmdv2.parse(data);
            if (info.cmd == 116L) {
                NRS_LogUtil.i(TAG, "116 comming:" + data);
            } else if (info.cmd == 117L) {
                NRS_LogUtil.i(TAG, "117 comming:" + data);
            } else if (info.cmd == 123L) {
                NRS_LogUtil.i(TAG, "123 comming:" + data);
            } else {
                NRS_LogUtil.i(TAG, "更新用户列表:");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The engine handler is told first. In non-release builds the timeout text is read from the
     * app context and logged.
     */
    public void onServerDisconnected(int errCode) {
        if (this.mRtcEngineEventHandler != null) {
            this.mRtcEngineEventHandler.onServerDisconnected(errCode);
        }

        if (!NRS_RTCParameters.isRelease()) {
            NRS_LogUtil.e(TAG, NRS_RTCParameters.getAppContext().getString(R.string.nrs_manychats_video_call_group_timeout_server_keeplive));
        }

    }

    /**
     * NextRtcChannelMgr learns the room ended before the media room is destroyed and the call is
     * torn down. When no meeting duration has been recorded, getCallingD_S is called and its
     * result is not used. Any exception skips the remaining steps, callFinish included.
     */
    public void onTerminate(String data) {
        try {
            RtcCmdv2 info = RtcCmdv2.parse(data);
            NextRtcChannelMgr.getInstance().roomTerminated(info.roomid, info.fromrtcid, info.userid, info.reason);
            RtcServerImpl.getInstance().rtcserver_destroy_room(info.roomid);
            if (MeetingDuration.getInstance().getD_S() < 0L) {
                MeetingDuration.getInstance().getCallingD_S();
            }

            this.callFinish();
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Posts CONNECTING or CONNECTED on EventBus only when the state changes; repeated reports with
     * the same value only rewrite the flag.
     */
    public void onWebgateReconnected(boolean isConnected) {
        if (isConnected != this.m_bWebgateConnected.get()) {
            if (!isConnected) {
                EventBus.getDefault().post(new EventBusMessage(EventBusMessage.EVENT_BUS_WEBGATE_SERVICE_CONNECTING, null));
            } else {
                EventBus.getDefault().post(new EventBusMessage(EventBusMessage.EVENT_BUS_WEBGATE_SERVICE_CONNECTED, null));
            }
        }

        this.m_bWebgateConnected.set(isConnected);
    }

    /**
     * Routes media events by msgId. The type of data depends on the id, for example RtcStreamInfo,
     * ParticipantInfo, Boolean or String, and a wrong cast is caught by the outer catch. Most
     * branches do nothing when the channel or its handler is null.
     */
    public void onWebrtcMessage(final INextRtcChannel rtcChannel, int msgId, final Object data) {
        NRS_LogUtil.i(TAG, "onWebrtcMessage:" + msgId);

        try {
            if (msgId == WEBRTC_NEW_REMOTE_STREAM) {
                NRS_LogUtil.i(TAG, "WEBRTC_NEW_REMOTE_STREAM");
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    RtcStreamInfo info = (RtcStreamInfo) data;
                    rtcChannel.getRtcChannelEventHandler().onNewRemoteStream(info.rtcid, info.feedid, info.audios, info.videos);
                }
            } else if (msgId == WEBRTC_REMOTE_STREAM_UPDATED) {
                NRS_LogUtil.i(TAG, "WEBRTC_REMOTE_STREAM_UPDATED");
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    RtcStreamInfo info = (RtcStreamInfo) data;
                    rtcChannel.getRtcChannelEventHandler().onRemoteStreamUpdated(info.rtcid, info.feedid, info.audios != 0, info.videos != 0);
                }
            } else if (msgId == WEBRTC_NEW_REMOTE_SCREEN_STREAM) {
                NRS_LogUtil.i(TAG, "WEBRTC_NEW_REMOTE_SCREEN_STREAM");
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    RtcStreamInfo info = (RtcStreamInfo) data;
                    rtcChannel.getRtcChannelEventHandler().onNewRemoteScreenStream(info.rtcid, info.feedid, info.audios, info.videos);
                    rtcChannel.getRtcChannelEventHandler().onUserSubStreamAvailable(info.rtcid, info.feedid, true);
                }
            } else if (msgId == WEBRTC_VOICE_DETECT_INFO) {
                if (data != null) {
                    WebrtcListener.voice_detect_info info = (WebrtcListener.voice_detect_info) data;
                    if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                        rtcChannel.getRtcChannelEventHandler().onVoiceDetect(Long.valueOf(info.feedid), info.detect == 1);
                    }
                }
            } else if (msgId == WEBRTC_VOICE_DETECT_INFO_ARRAY) {
                if (data != null) {
                    if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                        rtcChannel.getRtcChannelEventHandler().onAudioVolumeIndication(rtcChannel, (INextRtcChannelEventHandler.AudioVolumeInfo[]) data, 0);
                        for (INextRtcChannelEventHandler.AudioVolumeInfo volumeinfo : (INextRtcChannelEventHandler.AudioVolumeInfo[]) data) {
                            rtcChannel.getRtcChannelEventHandler().onVoiceDetect(volumeinfo.rtcid, volumeinfo.vad == 1);
                        }
                    }
                }
            } else if (msgId == WEBRTC_REMOTE_SCREEN_REMOVED) {
                NRS_LogUtil.i(TAG, "WEBRTC_REMOTE_SCREEN_REMOVED");
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    ParticipantInfo info = (ParticipantInfo) data;
                    rtcChannel.getRtcChannelEventHandler().onRemoteScreenRemoved(info.getRtcid(), info.getFeedid());
                    rtcChannel.getRtcChannelEventHandler().onUserSubStreamAvailable(info.getRtcid(), info.getFeedid(), false);
                }
            } else if (msgId == WEBRTC_NEW_LOCAL_STREAM) {
                NRS_LogUtil.i(TAG, "WEBRTC_NEW_LOCAL_STREAM");
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    ParticipantInfo info = (ParticipantInfo) data;
                    rtcChannel.getRtcChannelEventHandler().onNewLocalStream(info);
                }
            } else if (msgId == WEBRTC_LOGIN_SUCCESS) {
                NRS_LogUtil.i(TAG, "WEBRTC_LOGIN_SUCCESS");
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    rtcChannel.getRtcChannelEventHandler().onMediaServerLoginSuccess(rtcChannel);
                    Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660006, "cb", "Join Channel Success");
                    Log4Rtc.getInstance().feedSingleLogData("cli_debug", 770000, "cb", Log4RtcComposeJson.composeLoginInfo(Long.toString(NRS_RTCParameters.getRtcid()), NRS_RTCParameters.getNetarea(), NRS_RTCParameters.getWebgate(), RtcCommon.getWsUrl()), false);
                }
            } else if (msgId == WEBRTC_LOGIN_FAILED) {
                NRS_LogUtil.i(TAG, "WEBRTC_LOGIN_FAILED " + ((Integer) data).intValue());
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    rtcChannel.leaveChannel(0);
                    rtcChannel.getRtcChannelEventHandler().onMediaServerLoginFailed((Integer) data);
                    Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660066, "cb", "Failed to join Channel, err:" + ((Integer) data).intValue());
                    Log4Rtc.getInstance().feedSingleLogData("cli_debug", 770000, "cb", Log4RtcComposeJson.composeLoginInfo(Long.toString(NRS_RTCParameters.getRtcid()), NRS_RTCParameters.getNetarea(), NRS_RTCParameters.getWebgate(), RtcCommon.getWsUrl()), false);
                }
            } else if (msgId == WEBRTC_FIRST_VIDEO_FRAME) {
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    ParticipantInfo info = (ParticipantInfo) data;
                    rtcChannel.getRtcChannelEventHandler().onFirstFrame(Long.valueOf(info.getRtcid()).longValue());
                    rtcChannel.getRtcChannelEventHandler().onFirstFrame(info.getRtcid(), info.getFeedid());
                }
            } else if (msgId == WEBRTC_VIDEO_FRAME_RENDERRING) {
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    ParticipantInfo info = (ParticipantInfo) data;
                    rtcChannel.getRtcChannelEventHandler().onFrameRendering(info.getRtcid(), info.getFeedid());
                }
            } else if (msgId == WEBRTC_NEW_PUBLISHER) {
                NRS_LogUtil.i(TAG, "WEBRTC_NEW_PUBLISHER");
                if (rtcChannel.getClientRole() != SDKEnums.ClientRole.only_publisher) {
                    if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                        rtcChannel.getRtcChannelEventHandler().onNewPublisher((ParticipantInfo) data);
                    }
                }
            } else if (msgId == WEBRTC_PUBLISHER_LOST) {
                NRS_LogUtil.i(TAG, "WEBRTC_PUBLISHER_LOST");
                NextRtcChannelMgr.getInstance().onPublisherLost((ParticipantInfo) data);
            } else if (msgId == WEBRTC_NEW_SCREEN_CAPTURE) {
                NRS_LogUtil.i(TAG, "WEBRTC_NEW_SCREEN_CAPTURE");
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    rtcChannel.getRtcChannelEventHandler().onStartScreenCaptureSucceed(rtcChannel, true);
                }
            } else if (msgId == WEBRTC_SCREEN_CAPTURE_UNPUBLISH) {
                NRS_LogUtil.i(TAG, "WEBRTC_SCREEN_CAPTURE_UNPUBLISH");
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    rtcChannel.getRtcChannelEventHandler().onStartScreenCaptureSucceed(rtcChannel, false);
                }
            } else if (msgId == WEBRTC_LOCAL_SCREEN_STREAM_REJECT) {
                NRS_LogUtil.i(TAG, "WEBRTC_LOCAL_SCREEN_STREAM_REJECT");
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    rtcChannel.getRtcChannelEventHandler().onPublishLocalScreenFailed(RtcErrorCode.RTC_ErrorCode_NO_SCREEN_SHARE_PERMISSION, false);
                }

                Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660022, "cb", "No permit to publish screen.");
            } else if (msgId == WEBRTC_VIDEO_RESOLUTION_CHANGED) {
                NRS_LogUtil.i(TAG, "WEBRTC_VIDEO_RESOLUTION_CHANGED");
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    RtcVideoResolutionInfo info = (RtcVideoResolutionInfo) data;
                    rtcChannel.getRtcChannelEventHandler().onVideoResolutionChanged(rtcChannel, info);
                }
            } else if (msgId == WEBRTC_HD_AUDIO_STREAM) {
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    boolean info = ((Boolean) data).booleanValue();
                    rtcChannel.getRtcChannelEventHandler().onHDAudioAvailable(rtcChannel, info);
                }
            } else if (msgId == WEBRTC_STATES) {
                NRS_RTCParameters.cachedThreadPool.execute(new Runnable() {
                    public void run() {
                        if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                            rtcChannel.getRtcChannelEventHandler().onStates(rtcChannel, (String) data);
                        }

                    }
                });
            } else if (msgId == WEBRTC_PEER_CONNECTING) {
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    ParticipantInfo info = (ParticipantInfo) data;
                    boolean restart = info.getPeerReconnectingCounts() == 0 ? false : true;
                    rtcChannel.getRtcChannelEventHandler().onPeerConnecting(rtcChannel, info.getRtcid(), restart, 0);
                }
            } else if (msgId == WEBRTC_PEER_CONNECTED) {
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    ParticipantInfo info = (ParticipantInfo) data;
                    boolean restart = info.getPeerReconnectingCounts() == 0 ? false : true;
                    rtcChannel.getRtcChannelEventHandler().onPeerConnected(rtcChannel, info.getRtcid(), restart);
                }
            } else if (msgId == WEBRTC_JANUS_RECONNECTING) {
                if (rtcChannel != null) {
                    ((NextRtcChannel) rtcChannel).onJanusReconnecting();
                }
            } else if (msgId == WEBRTC_JANUS_RECONNECTED) {
                if (rtcChannel != null) {
                    ((NextRtcChannel) rtcChannel).onJanusReconnected();
                }
            } else if (msgId == WEBRTC_PUBLISH_VIDEO_SUCCESS) {
                NRS_LogUtil.d(TAG, "WEBRTC_PUBLISH_VIDEO_SUCCESS " + ((Boolean) data).booleanValue());
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    rtcChannel.getRtcChannelEventHandler().onPublishLocalVideoSucceed(rtcChannel, ((Boolean) data).booleanValue());
                    if (((Boolean) data).booleanValue()) {
                        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660020, "cb", "Publish Camera success.");
                    } else {
                        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660044, "cb", "unPublish Camera success.");
                    }
                }
            } else if (msgId == WEBRTC_PUBLISH_VIDEO_FAILED) {
                NRS_LogUtil.d(TAG, "WEBRTC_PUBLISH_VIDEO_FAILED " + ((Boolean) data).booleanValue());
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    rtcChannel.getRtcChannelEventHandler().onPublishLocalVideoFailed(1001, ((Boolean) data).booleanValue());
                }
            } else if (msgId == WEBRTC_PUBLISH_AUDIO_SUCCESS) {
                NRS_LogUtil.d(TAG, "WEBRTC_PUBLISH_AUDIO_SUCCESS " + ((Boolean) data).booleanValue());
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    rtcChannel.getRtcChannelEventHandler().onPublishLocalAudioSucceed(rtcChannel, ((Boolean) data).booleanValue());
                    if (((Boolean) data).booleanValue()) {
                        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660018, "cb", "Publish Audio success.");
                    } else {
                        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660042, "cb", "unPublish Audio success.");
                    }
                }
            } else if (msgId == WEBRTC_PUBLISH_AUDIO_FAILED) {
                NRS_LogUtil.d(TAG, "WEBRTC_PUBLISH_AUDIO_FAILED " + ((Boolean) data).booleanValue());
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    rtcChannel.getRtcChannelEventHandler().onPublishLocalAudioFailed(1001, ((Boolean) data).booleanValue());
                }
            } else if (msgId == WEBRTC_PUBLISH_SHARESCREEN_AUDIO_SUCCESS) {
                NRS_LogUtil.d(TAG, "WEBRTC_PUBLISH_SHARESCREEN_AUDIO_SUCCESS " + ((Boolean) data).booleanValue());
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    rtcChannel.getRtcChannelEventHandler().onPublishLocalScreenAudioSucceed(rtcChannel, ((Boolean) data).booleanValue());
                }
            } else if (msgId == WEBRTC_PUBLISH_SHARESCREEN_VIDEO_SUCCESS) {
                NRS_LogUtil.d(TAG, "WEBRTC_PUBLISH_SHARESCREEN_VIDEO_SUCCESS " + ((Boolean) data).booleanValue());
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    rtcChannel.getRtcChannelEventHandler().onPublishLocalScreenVideoSucceed(rtcChannel, ((Boolean) data).booleanValue());
                    if (((Boolean) data).booleanValue()) {
                        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660023, "cb", "Publish screen success.");
                    } else {
                        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660046, "cb", "unPublish screen success.");
                    }
                }
            } else if (msgId == WEBRTC_SUBSCRIBE_OK) {
                ParticipantInfo info = (ParticipantInfo) data;
                NRS_LogUtil.d(TAG, "WEBRTC_SUBSCRIBE_SUCCESS (" + info.getPublishORsubscribeOkCounts() + ")" + info.getRtcid() + " " + info.getMediatype() + " " + info.getFeedid());
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    boolean restart = info.getPublishORsubscribeOkCounts() == 0 ? false : true;

                    rtcChannel.getRtcChannelEventHandler().onSubscribeSuccess(rtcChannel, info.getRtcid(), info.getMediatype());
                    if (info.getRoletype() == ParticipantInfo.Role.subscriber) {
                        MediaType mediatype = info.getMediatype();
                        if (mediatype == MediaType.camera) {
                            if (!restart) {
                                Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660055, "cb", "Subscribe Audio&Video success.");
                            } else {
                                Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660050, "cb", "Retry to subscribe Audio&Video success.");
                            }
                        } else if (mediatype == MediaType.screen_share) {
                            if (!restart) {
                                Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660061, "cb", "Subscribe SCREEN success.");
                            } else {
                                Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660050, "cb", "Retry to Subscribe SCREEN success.");
                            }
                        }
                    }
                }
            } else if (msgId == WEBRTC_SUBSCRIBE_ING) {
                ParticipantInfo info = (ParticipantInfo) data;
                NRS_LogUtil.d(TAG, "WEBRTC_SUBSCRIBE_ING (" + info.getPublishORsubscribeIngCounts() + ")" + info.getRtcid() + " " + info.getMediatype() + " " + info.getFeedid());
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    boolean restart = info.getPublishORsubscribeIngCounts() == 0 ? false : true;
                    rtcChannel.getRtcChannelEventHandler().onSubscribing(rtcChannel, info.getRtcid(), info.getMediatype());
                    if (restart && info.getPublishORsubscribeIngCounts() == 1) {
                        rtcChannel.getRtcChannelEventHandler().onSubscribeFailed(rtcChannel, info.getRtcid(), info.getMediatype(), RtcErrorCode.RTC_ErrorCode_SUBSCRIBE_ON_MEDIASERVER_FAILED);
                    }

                    if (info.getRoletype() == ParticipantInfo.Role.subscriber) {
                        MediaType mediatype = info.getMediatype();
                        if (mediatype == MediaType.camera) {
                            if (!restart) {
                                Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660054, "cb", "Start to subscribe Audio&Video.");
                            } else {
                                Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660050, "cb", "Retry to subscribe Audio&Video.");
                            }
                        } else if (mediatype == MediaType.screen_share) {
                            if (!restart) {
                                Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660060, "cb", "Start to subscribe SCREEN.");
                            } else {
                                Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660050, "cb", "Retry to Subscribe SCREEN.");
                            }
                        }
                    }
                }
            } else if (msgId == WEBRTC_PUBLISH_ING) {
                ParticipantInfo info = (ParticipantInfo) data;
                NRS_LogUtil.d(TAG, "WEBRTC_PUBLISH_ING (" + info.getPublishORsubscribeIngCounts() + ")" + info.getRtcid() + " " + info.getMediatype() + " " + info.getFeedid());
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    info.getPublishORsubscribeIngCounts();
                    rtcChannel.getRtcChannelEventHandler().onPublishing(rtcChannel, info.getRtcid(), info.getMediatype());
                    if (info.getPublishORsubscribeIngCounts() == 1) {
                        rtcChannel.getRtcChannelEventHandler().onPublishFailed(rtcChannel, info.getRtcid(), info.getMediatype(), RtcErrorCode.RTC_ErrorCode_PUBLISH_ON_MEDIASERVER_FAILED);
                    }
                }
            } else if (msgId == WEBRTC_PUBLISH_OK) {
                ParticipantInfo info = (ParticipantInfo) data;
                NRS_LogUtil.d(TAG, "WEBRTC_PUBLISH_OK (" + info.getPublishORsubscribeOkCounts() + ")" + info.getRtcid() + " " + info.getMediatype() + " " + info.getFeedid());
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    info.getPublishORsubscribeOkCounts();
                    rtcChannel.getRtcChannelEventHandler().onPublishSuccess(rtcChannel, info.getRtcid(), info.getMediatype());
                }
            } else if (msgId == WEBRTC_SERVER_INFO) {
                NRS_LogUtil.d(TAG, "WEBRTC_SERVER_INFO " + (String) data);
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    rtcChannel.getRtcChannelEventHandler().onMediaServerInfoUpdate(rtcChannel, (String) data);
                }
            } else if (msgId == WEBRTC_MEDIA_SERVER_DISCONNECT_TIMEOUT) {
                getInstance().onServerDisconnected(RtcErrorCode.RTC_ErrorCode_Timeout);
                if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                    rtcChannel.getRtcChannelEventHandler().onServerDisconnected(rtcChannel, RtcErrorCode.RTC_ErrorCode_Timeout);
                }

                NRS_RTCParameters.cachedThreadPool.execute(new Runnable() {
                    public void run() {
                        getInstance().onRecycleCall();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cancels pending timer, timeout-check and auto-recycle messages. Incoming-call checks and
     * join-failure messages already queued stay queued.
     */
    public void release_callingHandler() {
        try {
            this.getCallingHandler().removeMessages(MESSAGE_INNER_UPDATE_TIMER);
            this.getCallingHandler().removeMessages(MESSAGE_INNER_CHARLIE_TIMEOUT_CHECK);
            this.getCallingHandler().removeMessages(MESSAGE_INNER_AUTO_RECYCLE_CALL);
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Clears the handler whatever handler is passed, under the same class lock as addHandler.
     */
    public void removeHandler(INextRtcEngineEventHandler handler) {
        synchronized (NextRtcEngine.class) {
            this.mRtcEngineEventHandler = null;
        }
    }

    public void removeRtcChannel(long channelid) {
        if (this.m_roomChatSDK != null) {
            this.m_roomChatSDK.rtcChannelMgrRemove(channelid);
        }

    }

    /**
     * Returns the room fields to their idle values, -1 for the room id and 0 for key and token.
     * The camera goes back to UNKNOWN so the next publish request is not rejected. Queued handler
     * messages are cancelled and stats and audio routing are reset. The MQTT checker is marked not
     * ready.
     */
    public void resetSomethingMore() {
        this.mRoomid = -1L;
        this.mRoomKey = 0L;
        this.mRoomToken = 0L;
        this.mCamerStatus = NextRtcEngine.CameraStatus.CAMERA_STATUS_UNKNOWN;
        this.release_callingHandler();
        this.rtcStatsClear();
        this.restoreAudioRoute();
        MqttReadyChecker.setReady(false);
    }

    public void restoreAudioRoute() {
        NextRtcChannelMgr.getInstance().restoreAudioRoute();
    }

    /**
     * The channel for the room, when found, hears onRoomClosed with the sender and retcode before
     * the call is torn down. A parse error skips both.
     */
    public void roomNotExist(String data) {
        try {
            RtcCmdv2 info = RtcCmdv2.parse(data);
            NextRtcChannel rtcChannel = NextRtcChannelMgr.getInstance().getRtcChannel(info.roomid);
            if (rtcChannel != null && rtcChannel.getRtcChannelEventHandler() != null) {
                rtcChannel.getRtcChannelEventHandler().onRoomClosed(rtcChannel, info.fromrtcid, String.valueOf(info.fromuserid), info.retcode);
            }

            this.callFinish();
        } catch (Exception e) {
            ;
        }

    }

    public void rtcStatsClear() {
        if (this.m_roomChatSDK != null) {
            this.m_roomChatSDK.rtcStatsClear();
        }

    }

    /**
     * Maps the route to a device type for the handler: headset gives 0, earpiece 1, speaker 3,
     * bluetooth or bluetoothheadset 5, and any other device -1, logged as "speaker". The return
     * value is what NextRtcChannelMgr.setAudioRoute returned.
     */
    public int setAudioRoute(String router, String description) {
        AudioRouteDevice device = AudioRouteDevice.valueOf(router);
        if (device == null) {
            return RtcErrorCode.RTC_ErrorCode_WRONG_AUDIOROUTE;
        } else {
            int ret = NextRtcChannelMgr.getInstance().setAudioRoute(device, description);
            int audioDeviceType = -1;
            String refinedRouter = "speaker";
            if (device.equals(AudioRouteDevice.headset)) {
                audioDeviceType = 0;
                refinedRouter = "headset";
            } else if (device.equals(AudioRouteDevice.speaker)) {
                audioDeviceType = 3;
                refinedRouter = "speaker";
            } else if (device.equals(AudioRouteDevice.earpiece)) {
                audioDeviceType = 1;
                refinedRouter = "receiver";
            } else if (device.equals(AudioRouteDevice.bluetooth) || device.equals(AudioRouteDevice.bluetoothheadset)) {
                audioDeviceType = 5;
                refinedRouter = "bt";
            }

            this.mRtcEngineEventHandler.onAudioRouteChanged(audioDeviceType);
            Log4Rtc.getInstance().feedSingleLogData("cli_debug", 890002, "call", Log4RtcComposeJson.composeCompatibilityAudioOutput(Long.toString(NRS_RTCParameters.getRtcid()), refinedRouter), false);
            return ret;
        }
    }

    /**
     * Stores the extension globally first, so it is used when initSDK runs later, and also pushes
     * it to a live SDK through slot 5.
     */
    public void setUserextension(String extension) {
        NRS_RTCParameters.setUserextension(extension);
        this.callSetParam(5, extension);
    }

    /**
     * Stores the user id globally first, so it is used when initSDK runs later, and also pushes it
     * to a live SDK through slot 4.
     */
    public void setUserid(long id) {
        NRS_RTCParameters.setUserid(id);
        this.callSetParam(4, id);
    }

    /**
     * Starts forwarding for the current mRoomid and returns false whatever the result.
     */
    public boolean startRtpForward() {
        NextRtcChannelMgr.getInstance().startRtpForward(this.mRoomid);
        return false;
    }

    /**
     * Stops forwarding for the current mRoomid and returns false whatever the result.
     */
    public boolean stopRtpForward() {
        NextRtcChannelMgr.getInstance().stopRtpForward(this.mRoomid);
        return false;
    }

    public int switchCamera() {
        return RtcServerImpl.getInstance().rtcserver_switch_local_camera();
    }

    /**
     * Returns null when the SDK is absent. Otherwise it sends to one receiver on the channel's
     * session.
     */
    public String uniCast(NextRtcChannel rtcChannel, String message, long receiver) {
        return this.m_roomChatSDK != null ? this.m_roomChatSDK.uniCast(message, receiver, rtcChannel.getSessionid()) : null;
    }

    /**
     * compareAndSet(false, current) succeeds, and so skips teardown, only when the done flag is
     * false. A flag of true makes the CAS fail, which lets teardown run. The order is: foreground
     * callbacks, handler and channel notices, socket thread, the call itself, then the SDK, media
     * client, receivers and saved server info, then Log4Rtc. Each group has its own try, so a
     * failure in one group does not skip the next.
     */
    public synchronized void uninitMgr() {
        NRS_LogUtil.i(TAG, "uninitMgr");
        if (!this.m_is_initMgr_done.compareAndSet(false, this.m_is_initMgr_done.get())) {
            ForegroundCallbacks.destroy(NRS_RTCParameters.getAppContext());

            try {
                if (this.mRtcEngineEventHandler != null) {
                    this.mRtcEngineEventHandler.onSDKDisabled();
                }

                NextRtcChannelMgr.getInstance().onServiceDisabled();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                SocketConnectThread.getInstance().uninit();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.callFinish();
                // The SDK instance is looked up right before it is freed, and the reference is
                // dropped so the wrappers stop forwarding.
                ZMRoomChatImp.getZMRoomChatImp();
                ZMRoomChatImp.freeZMRoomChatImp();
                this.m_roomChatSDK = null;
                RtcServerImpl.getInstance().rtcserver_uninit();
                NetStateChangeReceiver.unRegisterReceiver(NRS_RTCParameters.getAppContext());
                NetStateChangeReceiver.unRegisterObserver(this);
                RTCBroadcastReceiver.unRegisterObserver(this);
                CallNotifyServerInfo.reset();
                WebgateServerInfo.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log4Rtc.getInstance().destory();
            // Clearing the flag lets a later initMgr and uninitMgr cycle run again on this
            // instance.
            this.m_is_initMgr_done.set(false);
        } else {
            NRS_LogUtil.i(TAG, "no need to uninitMgr while it is not initialized");
        }
    }

    public void updateRtcState(String key, String value, String sub_key) {
        if (this.m_roomChatSDK != null) {
            this.m_roomChatSDK.updateRtcState(key, value, sub_key);
        }

    }

    public void updateRtcStateV3(String channel, String key, String did, String cameraid, String screenid, int camera_pstate, int screen_pstate, String map) {
        if (this.m_roomChatSDK != null) {
            this.m_roomChatSDK.updateRtcStateV3(channel, key, did, cameraid, screenid, camera_pstate, screen_pstate, map);
        }

    }

    /**
     * Either parameter may be null; only the non-null ones are applied to RtcServerImpl.
     */
    public void updateVideoOutputParam(video_param videoparam, audio_param audioparam) {
        if (videoparam != null) {
            RtcServerImpl.getInstance().rtcserver_set_video_param(videoparam);
        }

        if (audioparam != null) {
            RtcServerImpl.getInstance().rtcserver_set_audio_param(audioparam);
        }

    }

    /**
     * Hands the keep-alive reply to NextRtcChannelMgr and swallows any exception it throws.
     */
    public void webGateLiveAck(String data) {
        try {
            NextRtcChannelMgr.getInstance().onWebGateLiveAck(data);
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Static shortcut that builds a bare engine when none exists yet, so it returns false before
     * initialisation.
     */
    public static boolean isWorking() {
        return getInstance().isWorking("isWorking-3");
    }

    /**
     * UNKNOWN is the state at construction and after each call; callPublishVideoStream's duplicate
     * check lets both directions through from it.
     */
    public static enum CameraStatus {
        CAMERA_STATUS_UNKNOWN,
        CAMERA_STATUS_ON,
        CAMERA_STATUS_OFF;

        private CameraStatus() {
        }
    }

    /**
     * Handles the engine's internal message ids and the channel action ids on the thread whose
     * Looper it was created on.
     */
    public class CallingHandler extends Handler {
        public CallingHandler() {
        }

        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MESSAGE_INNER_AUTO_RECYCLE_CALL:
                    Log.i(NextRtcEngine.TAG, "自动回收资源！");
                    NextRtcEngine.this.callFinish();
                    break;
                // Re-announces an unanswered incoming call every 5000 ms. It stops when the call's
                // tsid is marked 1 by callFinish or when a channel exists. The announcement goes
                // out before the counter check. Starting from arg1 = 0, the twelfth run, at arg1 =
                // 11 and 55 s later, announces once more and then calls callFinish. A null
                // mCallinginfo ends the loop through the catch.
                case MESSAGE_INNER_BOB_ACTIVITY_CHECKING:
                    try {
                        if (Integer.valueOf(1).equals(NextRtcEngine.this.mCalledRoomlist.get(NextRtcEngine.this.mCallinginfo.tsid))) {
                            return;
                        }
                        if (NextRtcEngine.this.mRtcChannel != null) {
                            return;
                        }

                        if (NextRtcEngine.this.mRtcEngineEventHandler != null) {
                            NextRtcEngine.this.mRtcEngineEventHandler.onReceiveCalling(NextRtcEngine.this.mCallinginfo);
                        }
                    } catch (Exception e) {
                        return;
                    }

                    if (msg.arg1 > 10) {
                        NextRtcEngine.this.callFinish();
                    } else {
                        Message mssg = new Message();
                        mssg.what = MESSAGE_INNER_BOB_ACTIVITY_CHECKING;
                        mssg.arg1 = msg.arg1 + 1;
                        this.sendMessageDelayed(mssg, 5000L);
                    }
                    break;
                // Starts the floating-view service when an app context is set; the matching action
                // below stops it.
                case INextRtcChannel.EVENT_ID_ACTION_ENABLE_FLOAT_VIEW:
                    NRS_LogUtil.i(NextRtcEngine.TAG, "EVENT_ID_ACTION_ENABLE_FLOAT_VIEW 106");

                    if (NRS_RTCParameters.getAppContext() != null) {
                        final Intent intent = new Intent(NRS_RTCParameters.getAppContext(),
                                FloatingViewService.class);
                        NRS_RTCParameters.getAppContext().startService(intent);
                    }
                    break;
                case INextRtcChannel.EVENT_ID_ACTION_DISABLE_FLOAT_VIEW:
                    if (NRS_RTCParameters.getAppContext() != null) {
                        final Intent intent = new Intent(NRS_RTCParameters.getAppContext(),
                                FloatingViewService.class);
                        NRS_RTCParameters.getAppContext().stopService(intent);
                    }
                    break;
                // The literal 1 is the value of Toast.LENGTH_LONG; the toast appears only in
                // non-release builds.
                case MESSAGE_INNER_NO_NETWORK:
                    if (!NRS_RTCParameters.isRelease()) {
                        if (NRS_RTCParameters.getAppContext() != null) {
                            ToastView
                                    .makeCenterTextView(NRS_RTCParameters.getAppContext(),
                                            R.string.nrs_manychats_video_call_group_network_disconnect,
                                            1).show();
                        }
                    }

                    break;
                // Schedules the automatic call recycle 5000 ms later instead of finishing the call
                // directly.
                case MESSAGE_INNER_JOIN_ROOM_FAIL:

                    this.sendEmptyMessageDelayed(MESSAGE_INNER_AUTO_RECYCLE_CALL, 5000L);
                    break;
                case MESSAGE_INNER_RECONNECTNOTIFY:
                    NextRtcEngine.this.reconnectNotify();
                    break;
                // Shows the float-window permission guidance, opens the permission activity for
                // the float view, and tells the current channel's handler the app is going to the
                // background.
                case INextRtcChannel.EVENT_ID_ACTION_FLOAT_VIEW_PERMISSION_REQUEST:
                    try {
                        UserPermissionGuidance.getUserPermissionGuidance()
                                .userFloatWindowPermissionGuidance();
                        needRequestPermission(PermissionRequestInterface.RequestType.FloatView);
                        if (mRtcChannel != null && mRtcChannel.getRtcChannelEventHandler() != null) {
                            mRtcChannel.getRtcChannelEventHandler().onGotoBackground();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    }
}
