/*
 * Represents one joined or called room channel: it forwards the app's calls (join, leave, publish,
 * mute, messaging, permission requests) to the NextRtcEngine, RtcServerImpl and ParticipantHelper
 * singletons, and turns engine callbacks into calls on the app's INextRtcChannelEventHandler. It
 * keeps a local copy of the room's user list, replaced whole by sync events and patched field by
 * field by increment events. A main-thread Handler, ChannelHandler, runs a repeating 2-second
 * webgate check that reports reconnecting or reconnected depending on participants and role.
 * Telephone call state and webgate connection changes arrive as EventBus messages, received from
 * construction until destroy.
 */
package com.media.nextrtcsdk.roomchat;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.media.nextrtcsdk.common.AudioAmplify;
import com.media.nextrtcsdk.common.JsonTool;
import com.media.nextrtcsdk.common.MediaServerInfoCollector;
import com.media.nextrtcsdk.common.MediaType;
import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.SDKEnums;
import com.media.nextrtcsdk.common.Transaction.CallbackObserver;
import com.media.nextrtcsdk.common.Transaction.TransactionMgr;
import com.media.nextrtcsdk.common.VideoParam.VideoEncParam;
import com.media.nextrtcsdk.common.eventbus.EventBusMessage;
import com.media.nextrtcsdk.common.utils.DeviceUtils;
import com.media.nextrtcsdk.common.utils.NRS_LogUtil;
import com.media.nextrtcsdk.log4rtc.Log4Rtc;
import com.media.nextrtcsdk.log4rtc.Log4RtcComposeJson;
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcChannel;
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcChannelEventHandler;
import com.media.nextrtcsdk.roomchat.interfaces.RtcErrorCode;
import com.media.nextrtcsdk.roomchat.interfaces.VIDEO_STREAM_TYPE;
import com.media.nextrtcsdk.roomchat.permission.PermissionRequestImp;
import com.media.nextrtcsdk.roomchat.roominfo.Baninfo;
import com.media.nextrtcsdk.roomchat.roominfo.Roominfo;
import com.media.nextrtcsdk.roomchat.roominfo.Userinfo;
import com.media.nextrtcsdk.roomchat.webrtc.RtcServerImpl;
import com.media.nextrtcsdk.roomchat.webrtc.SurfaceTextureRenderer;
import com.media.nextrtcsdk.roomchat.webrtc.janus.LocalPreferCodec;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ParticipantHelper;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.Participant;

import java.lang.reflect.Type;
import java.math.BigInteger;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.SurfaceViewRenderer;

import org.greenrobot.eventbus.EventBus;

public class NextRtcChannel implements INextRtcChannel {

    private static final String TAG = "NextRtcChannel";

    /**
     * Creating a channel registers it with EventBus, so destroy must be called to unregister it.
     * The ChannelHandler is built here with no Looper argument, so the constructing thread must
     * have a Looper.
     */
    public NextRtcChannel(long conferenceid, long channelid, int channeltype,int roomIndex) {
        this.channelid = channelid;
        this.conferenceid = conferenceid;
        this.channeltype = channeltype;
        NRS_LogUtil.i(TAG, "channel:" + channelid + " cfid:" + conferenceid + "type" + channeltype + " created!");
        // The handler must exist before the create-room call below, since later engine callbacks
        // on this channel can reach channelHandler.
        channelHandler = new ChannelHandler(this);
        // A channel with id 0 and type 3 creates its own audio room at once. The room number keeps
        // the last three digits of roomIndex and adds 3000: roomIndex 1234 gives 234 + 3000 =
        // 3234, and roomIndex -5 gives -5 + 3000 = 2995 because Java's remainder keeps the sign.
        if(channelid==0&&channeltype==3){
            NextRtcEngine.getInstance().callCreateRoom(this, IZMRoomChat.CallingType.CALL_TYPE_AUDIO,(roomIndex%1000)+3000,0,null,channeltype,false);
        }

        // EventBus throws if a subscriber registers twice, so any earlier registration is removed
        // before registering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);
    }

    /**
     * 本地收到状态值-1  不修改本地状态
     *
     * @param userinfosrc
     */
    private void merge216to112(String userinfosrc) {
        // Any parse or list error is caught below, so a bad payload leaves the user list partly
        // updated instead of throwing to the caller.
        try {
            // The anonymous TypeToken subclass keeps the List<Userinfo> generic type at runtime,
            // so Gson can build Userinfo elements and not plain maps.
            Type type = new TypeToken<List<Userinfo>>() {
            }.getType();
            List<Userinfo> ifs = JsonTool.fromJson(userinfosrc, type);
            // Each incoming entry is matched by rtcid against the local list. A match is removed,
            // patched, and added back at the end of the list; a field value of -1 means
            // "unchanged" and is never copied. Example: local {rtcid 7, mute 0, camera 1} with
            // incoming {rtcid 7, mute 1, camera -1, status -1} becomes mute 1, camera 1.
            for (Userinfo inf : ifs) {
                for (Userinfo minf : this.getRoominfo().userlist) {
                    if (minf == null) {
                        continue;
                    }
                    // Removing during the for-each is possible only because each branch that
                    // removes breaks out at once; going on to the next element would throw
                    // ConcurrentModificationException.
                    if (inf.rtcid == minf.rtcid) {
                        this.getRoominfo().userlist.remove(minf);
                        if (minf.camera != inf.camera && inf.camera != -1) {
                            minf.camera = inf.camera;
                        }
                        if (minf.mute != inf.mute && inf.mute != -1) {
                            minf.mute = inf.mute;
                        }
                        if (minf.status != inf.status && inf.status != -1) {
                            minf.status = inf.status;
                        }
                        // When the local entry has no ban info it takes the incoming object as it
                        // is, which may itself be null. Otherwise each ban field is merged with
                        // the same -1 rule as above.
                        if (minf.baninfo == null) {
                            minf.baninfo = inf.baninfo;
                        } else if (inf.baninfo != null) {
                            if (minf.baninfo.join != inf.baninfo.join && inf.baninfo.join != -1) {
                                minf.baninfo.join = inf.baninfo.join;
                            }
                            if (minf.baninfo.video != inf.baninfo.video && inf.baninfo.video != -1) {
                                minf.baninfo.video = inf.baninfo.video;
                            }
                            if (minf.baninfo.voice != inf.baninfo.voice && inf.baninfo.voice != -1) {
                                minf.baninfo.voice = inf.baninfo.voice;
                            }
                            if (minf.baninfo.screenshare != inf.baninfo.screenshare && inf.baninfo.screenshare != -1) {
                                minf.baninfo.screenshare = inf.baninfo.screenshare;
                            }
                        }
                        // Reassigning inf makes the patched local object, not the incoming one,
                        // the entry that is added back below.
                        inf = minf;
                        break;
                    } else if ((minf.rtcid == 0) && (inf.uid == minf.uid)) {
                        //删除userid一致 rtcid==0 的user
                        this.getRoominfo().userlist.remove(minf);
                        // An entry that had no rtcid yet (0) but the same uid is dropped, and the
                        // incoming entry with its real rtcid takes its place below.
                        break;
                    }
                }
                // Status 2 leaves the entry out, so a matched user with status 2 is removed from
                // the list. An unmatched incoming entry with any other status is added as new.
                if (inf.status != 2)
                    this.getRoominfo().userlist.add(inf);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Timeout value passed to TransactionMgr for the broadcast, unicast and control transactions.
     */
    private int Calling_Time_Out = 15000;
    private int channeltype;
    private int businessId;
    private long conferenceid;
    private long channelid;
    /**
     * callingTimeout and receiveTimeout are only stored and returned by their getters here;
     * nothing in this class reads them for its own timing.
     */
    private int callingTimeout = 0;
    private int receiveTimeout = 0;
    /**
     * Role checked by the MSG_TIMEOUT_START_BOB check in ChannelHandler; I_AM_BOB there counts as
     * the webgate still not being alive.
     */
    private INextRtcChannel.MY_NAME name = INextRtcChannel.MY_NAME.I_AM_CHARLIE;
    private boolean accepted = false;
    private String sessionid;
    private long roomkey;
    /**
     * Null until the first onRoomInfoSyncEvent. Increment merges need it set, and a late event
     * handler is replayed from it.
     */
    private Roominfo roominfo = null;
    private SDKEnums.ClientRole clientrole = SDKEnums.ClientRole.broadcaster;

    @Override
    public long getConferenceid() {
        return conferenceid;
    }

    @Override
    public long getChannelid() {
        return channelid;
    }

    @Override
    public int getBusinessId() {
        return businessId;
    }

    @Override
    public int getCallingTimeout() {
        return callingTimeout;
    }

    @Override
    public SDKEnums.ClientRole getClientRole() {
        return clientrole;
    }

    @Override
    public int getReceivingTimeout() {
        return receiveTimeout;
    }

    /**
     * Arms the 2-second webgate check before asking the engine to create the room, so a create
     * that never gets an answer still leads to a reconnecting report.
     */
    @Override
    public void aliceCreateRoom(IZMRoomChat.CallingType type, long roomid, int waitingtimeout, long[] user_ids) {
        channelHandler.enableWebgateTimeoutChecking(true);
        NextRtcEngine.getInstance().aliceCreateRoom(this, type, roomid, waitingtimeout, user_ids);
    }

    @Override
    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    /**
     * Like room creation, accepting a call arms the webgate check first and then hands the accept
     * to the engine for this channel.
     */
    @Override
    public void callAccept(String userid) {
        channelHandler.enableWebgateTimeoutChecking(true);
        NextRtcEngine.getInstance().callAccept(this, channelid, userid);
    }

    /**
     * Closing a stream or finishing the call first clears every pending handler message, so no
     * later check can report reconnecting for a call that has ended.
     */
    @Override
    public void callCloseStream(ParticipantInfo participantInfo) {
        channelHandler.disableAll();
        NextRtcEngine.getInstance().callCloseStream(participantInfo);
    }

    @Override
    public void callFinish() {
        channelHandler.disableAll();
        NextRtcEngine.getInstance().callFinish();
    }

    @Override
    public void callHangup(int reason) {
        leaveChannel(reason);
    }

    @Override
    public void callInviteUsers(long[] user_ids) {
        NextRtcEngine.getInstance().callInviteUsers(sessionid, user_ids);
    }

    @Override
    public void callReceiveTimeout(String userid) {
        NextRtcEngine.getInstance().callReceiveTimeout(userid);
    }

    /**
     * The value returned by the engine's broadCast is passed to TransactionMgr with
     * Calling_Time_Out. The outcome then reaches the event handler through onBroadcastSucceed or
     * onBroadcastFailed, the failure also being logged.
     */
    @Override
    public void channelBroadcast(String content) {
        TransactionMgr.genTransactionAsync(NextRtcEngine.getInstance().broadCast(this, content), Calling_Time_Out, new CallbackObserver() {
            @Override
            public void onError(int code) {
                NRS_LogUtil.i(TAG, "onError: " + code + " channelBroadcast");
                getRtcChannelEventHandler().onBroadcastFailed(code);
            }

            @Override
            public void onSuccess(String result) throws Exception {
                getRtcChannelEventHandler().onBroadcastSucceed();
            }
        });
    }

    @Override
    public void channelControl(String key, int state) {

        // The transaction is registered before the request is built, and its id goes into the
        // request as "tsid". If TransactionMgr gives back null, nothing is sent and neither
        // callback is expected.
        String tsid = TransactionMgr.genTransactionAsync(null, Calling_Time_Out, new CallbackObserver() {
            @Override
            public void onError(int code) {
                NRS_LogUtil.i(TAG, "onError: " + code + " channelControl");
                getRtcChannelEventHandler().onControlFailed(code);
            }

            @Override
            public void onSuccess(String result) throws Exception {
                getRtcChannelEventHandler().onControlSucceed();
            }
        });
        if (tsid != null) {
            try {
                JSONObject jsContent = new JSONObject();
                int cmd = Command.CmdType.ChatroomControlRequest.getIndex();
                jsContent.put("cmd", cmd);
                jsContent.put("userid", NRS_RTCParameters.getUserid());
                jsContent.put("rtcid", NRS_RTCParameters.getRtcid());
                jsContent.put("idtype", NRS_RTCParameters.getAppid());
                jsContent.put("tsid", tsid);
                jsContent.put("groupid", conferenceid);
                jsContent.put("roomid", channelid);
                jsContent.put("roomkey", roomkey);
                // Scope 2 applies the ban to the whole room; channelControlMembers sends scope 1
                // with an explicit rtcid list. The ban object holds one entry, for example
                // {"video": 1}.
                jsContent.put("scope", 2);
                JSONObject baninfo = new JSONObject();
                baninfo.put(key, state);
                jsContent.put("baninfo", baninfo);
                String content = jsContent.toString();
                NextRtcEngine.getInstance().callSendMessageDirectly(content);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    /**
     * Same request as channelControl but aimed at the given users. A null users array throws
     * inside the try and is only printed, so no message is sent.
     */
    @Override
    public void channelControlMembers(String key, int state, long[] users) {
        String tsid = TransactionMgr.genTransactionAsync(null, Calling_Time_Out, new CallbackObserver() {
            @Override
            public void onError(int code) {
                NRS_LogUtil.i(TAG, "onError: " + code + " channelControl");
                getRtcChannelEventHandler().onControlMembersFailed(code);
            }

            @Override
            public void onSuccess(String result) throws Exception {
                getRtcChannelEventHandler().onControlMembersSucceed();
            }
        });
        if (tsid != null) {
            try {
                JSONObject jsContent = new JSONObject();
                int cmd = Command.CmdType.ChatroomControlRequest.getIndex();
                jsContent.put("cmd", cmd);
                jsContent.put("userid", NRS_RTCParameters.getUserid());
                jsContent.put("rtcid", NRS_RTCParameters.getRtcid());
                jsContent.put("idtype", NRS_RTCParameters.getAppid());
                jsContent.put("tsid", tsid);
                jsContent.put("groupid", conferenceid);
                jsContent.put("roomid", channelid);
                jsContent.put("roomkey", roomkey);
                jsContent.put("scope", 1);
                JSONObject baninfo = new JSONObject();
                baninfo.put(key, state);
                jsContent.put("baninfo", baninfo);
                // Every user id is copied into rtcidlist in array order; an empty array sends an
                // empty list.
                JSONArray rtcidlist = new JSONArray();
                for (int i = 0; i < users.length; i++) {
                    rtcidlist.put(users[i]);
                }
                jsContent.put("rtcidlist", rtcidlist);
                String content = jsContent.toString();
                NextRtcEngine.getInstance().callSendMessageDirectly(content);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    /**
     * The transaction is keyed by the engine's uniCast result for toid; fromid is not passed on by
     * this method.
     */
    @Override
    public void channelUnicast(long fromid, long toid, String content) {
        TransactionMgr.genTransactionAsync(NextRtcEngine.getInstance().uniCast(this, content, toid), Calling_Time_Out, new CallbackObserver() {
            @Override
            public void onError(int code) {
                NRS_LogUtil.i(TAG, "onError: " + code + " channelUnicast");
                getRtcChannelEventHandler().onUnicastFailed(code);
            }

            @Override
            public void onSuccess(String result) throws Exception {
                getRtcChannelEventHandler().onUnicastSucceed();
            }
        });
    }

    @Override
    public void clearVideoRenders() {
        RtcServerImpl.getInstance().rtcserver_clear_renders();
    }

    /**
     * Tears the channel down in order: stop EventBus delivery, drop pending handler work, then
     * remove the channel from NextRtcChannelMgr by channelid.
     */
    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
        channelHandler.disableAll();
        NextRtcChannelMgr.getInstance().destroy(channelid);
        NRS_LogUtil.i(TAG, "channel:" + channelid + " cfid:" + conferenceid + " destroyed!");
    }

    @Override
    public int enableBluetoothHDAudio(boolean enable) {
        AudioRouterHelper.enableHDBt(enable);
        return 0;
    }


    /**
     * Only a pending BOB check is replaced here; a pending ALICE check stays queued. When enabled,
     * the BOB check runs 2000 after this call.
     */
    @Override
    public void enableBobWaitingTimeoutCheck(boolean enable) {
        channelHandler.removeMessages(MSG_TIMEOUT_START_BOB);
        if (enable) {
            Message msg = new Message();
            msg.what = MSG_TIMEOUT_START_BOB;
            msg.arg1 = 1;
            channelHandler.sendMessageDelayed(msg, 2000);
        }
    }

    private boolean enableRemoteScreenShare = true;

    /**
     * The Boolean argument is unboxed for the comparison, so passing null throws
     * NullPointerException. Setting the current value again does nothing.
     */
    @Override
    public void enableRemoteScreenShare(Boolean enable) {
        if (enable == enableRemoteScreenShare) return;
        enableRemoteScreenShare = enable;
        // The flag is set on ParticipantHelper first, so later subscriptions follow it, and then
        // any screen-share subscriber that already exists is switched at once.
        ParticipantHelper.getInstance().enableSubscribeScreenVideo(enable);
        final Participant participant = ParticipantHelper.getInstance().getSubscriberByType(MediaType.screen_share);
        if (participant != null) {
            NRS_LogUtil.d(TAG, "found subscribed screen share feedid:" + participant.getRTCClient()._feedId);
            participant.getRTCClient().enableRemoteScreenShare(enable);
        }
    }

    @Override
    public String getFeedid(long rtcid, MediaType type) {
        return RtcServerImpl.getInstance().rtcserver_get_feedid(rtcid, type);
    }


    @Override
    public Roominfo getRoominfo() {
        return roominfo;
    }

    @Override
    public boolean isAccepted() {
        return accepted;
    }


    /**
     * Last server set passed to setServerInfo; kept so it can be logged and read later.
     */
    MediaServerInfoCollector serverInfoCollector;

    /**
     * Start time in milliseconds of the latest join; onJoinChannelSuccess subtracts it to report
     * join latency.
     */
    long joinChannelStartTime = 0;

    public String getSessionid() {
        return sessionid;
    }

    private INextRtcChannelEventHandler rtcChannelEventHandler;

    /**
     * Owns every delayed webgate check message; disableAll on it cancels them all.
     */
    private ChannelHandler channelHandler;

    /**
     * Atomic because it is set from media-server callbacks and read in serviceReconnected, which
     * also runs from the ASYNC EventBus thread and the handler thread.
     */
    AtomicBoolean bJanusConnected = new AtomicBoolean(false);

    //当前web gate 是否处于连接状态
    public boolean webgateIsAlive = false;

    @Override
    public INextRtcChannelEventHandler getRtcChannelEventHandler() {
        return rtcChannelEventHandler;
    }

    /**
     * Records the start time and arms the webgate check before asking the engine to join, so both
     * the latency count and the 2-second check begin with the request.
     */
    @Override
    public void joinChannel(long roomkey) {
        Log4Rtc.getInstance().updateRoomInfo(conferenceid, channelid);
        Log4Rtc.getInstance().enableFeedLog();
        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660000, "call", NRS_RTCParameters.getNetarea());
        joinChannelStartTime = System.currentTimeMillis();
        channelHandler.enableWebgateTimeoutChecking(true);
        NextRtcEngine.getInstance().charlieJoinRoom(this, channelid, roomkey, conferenceid);
        // The token is written to the log as "***" instead of its value.
        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660005, "call",
                String.format("roomId:%d, meetingID:%d, token:%s", Long.valueOf(channelid), Long.valueOf(conferenceid), "***"));
        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 890001, "call",
                Log4RtcComposeJson.composeCompatibilityDeviceInfo(Long.toString(NRS_RTCParameters.getRtcid()), "Android", DeviceUtils.getDeviceName(), DeviceUtils.getOsVersion()), false);//记录机型与系统版本
        // Screen-video subscription is turned back on for each join, whatever an earlier
        // enableRemoteScreenShare(false) set.
        ParticipantHelper.enableSubscribeScreenVideo(true);
    }

    /**
     * Pending checks are cleared first so none can report reconnecting after leaving. The engine
     * leave uses the stored sessionid, then callFinish clears the handler again and finishes the
     * call before the app hears onLeaveChannel.
     */
    @Override
    public void leaveChannel(int reason) {
        channelHandler.disableAll();
        NextRtcEngine.getInstance().callLeaveRoom(sessionid, reason);
        callFinish();
        if (getRtcChannelEventHandler() != null) {
            getRtcChannelEventHandler().onLeaveChannel(this);
        }
        // Log4Rtc 调用即时日志的接口
        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660007, "cb", "Leave Channel");
        Log4Rtc.getInstance().disableFeedLog();
        // Leaves screen-video subscription enabled for the next session.
        ParticipantHelper.enableSubscribeScreenVideo(true);
    }

    /**
     * Meeting timing starts here, and MSG_CHANNEL_CALLING_START makes the handler thread re-arm
     * the webgate check.
     */
    @Override
    public void meetingStarted() {
        MeetingDuration.getInstance().startM();
        channelHandler.sendEmptyMessage(MSG_CHANNEL_CALLING_START);
    }

    /**
     * The mute is done on the shared cached thread pool, so this returns 0 at once and does not
     * report whether the mute worked.
     */
    @Override
    public int muteAudioCapturer(final boolean mute) {
        NRS_RTCParameters.cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                RtcServerImpl.getInstance().rtcserver_mute_audio_capturer(mute);
            }
        });
        return 0;
    }

    /**
     * Muting video is unpublishing the camera: mute true calls publishLocalCamera(false), with its
     * logging and return code.
     */
    @Override
    public int muteLocalVideo(boolean mute) {
        return publishLocalCamera(!mute);
    }

    @Override
    public int muteRemoteAudioStream(long rtcid, boolean mute) {
        return RtcServerImpl.getInstance().rtcserver_mute_remote_audio_stream(rtcid, mute);
    }

    @Override
    public void onCallingEvent(int msgtype, int statecode) {
        NextRtcEngine.getInstance().onCallingEvent(msgtype, statecode);
    }

    /**
     * Maps the server's numeric reason: 0 becomes Refuse, 3 becomes Busy, and any other value
     * stays Unknown.
     */
    public void onCallingRefused(long rtcid, String userid, int reason) {

        INextRtcChannelEventHandler.RefuseReason refuseReason = INextRtcChannelEventHandler.RefuseReason.Unknown;

        if (reason == 0) {
            refuseReason = INextRtcChannelEventHandler.RefuseReason.Refuse;
        } else if (reason == 3) {
            refuseReason = INextRtcChannelEventHandler.RefuseReason.Busy;
        }

        if (getRtcChannelEventHandler() != null) {
            getRtcChannelEventHandler().onCallingRefused(rtcid, userid, refuseReason);
        }
    }

    /**
     * A retcode of 0 is success; any other value is passed to the failure callback. Nothing
     * happens when no handler is set.
     */
    public void onChannelBroadcast(int retcode) {
        if (getRtcChannelEventHandler() != null) {
            if (retcode == 0) {
                getRtcChannelEventHandler().onBroadcastSucceed();
            } else {
                getRtcChannelEventHandler().onBroadcastFailed(retcode);
            }
        }
    }

    public void onChannelBroadcastEvent(long fromrtcid, long tortcid, String content) {
        if (getRtcChannelEventHandler() != null) {
            getRtcChannelEventHandler().onBroadcastEvent(fromrtcid, tortcid, content);
        }
    }

    /**
     * Only ban fields that appear in the raw JSON text and are not -1 are reported, each as a
     * banned or unbanned flag (value 1 means banned). A missing "baninfo" key throws from
     * getString and is caught, so no callback fires.
     */
    public void onChannelControlEvent(String controlInfo) {
        if (getRtcChannelEventHandler() != null) {
            try {
                NRS_LogUtil.i(TAG, "ControlEvent: " + controlInfo);
                JSONObject jsContent = new JSONObject(controlInfo);

                String baninfo = jsContent.getString("baninfo");
                if (baninfo != null && !TextUtils.isEmpty(baninfo)) {
                    Baninfo bans = JsonTool.fromJson(baninfo, Baninfo.class);

                    // The check is a substring match on the JSON text of baninfo, so it also
                    // matches when the word appears inside another key or value.
                    if (baninfo.contains("video") && bans.video != -1) {
                        getRtcChannelEventHandler().onVideoBanned(bans.video == 1);
                    }
                    if (baninfo.contains("voice") && bans.voice != -1) {
                        getRtcChannelEventHandler().onVoiceBanned(bans.voice == 1);
                    }
                    if (baninfo.contains("join") && bans.join != -1) {
                        getRtcChannelEventHandler().onJoinBanned(bans.join == 1);
                    }
                    if (baninfo.contains("screenshare") && bans.screenshare != -1) {
                        getRtcChannelEventHandler().onScreenshareBanned(bans.screenshare == 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onChannelUnicast(int retcode) {
        if (getRtcChannelEventHandler() != null) {
            if (retcode == 0) {
                getRtcChannelEventHandler().onUnicastSucceed();
            } else {
                getRtcChannelEventHandler().onUnicastFailed(retcode);
            }
        }
    }

    public void onChannelUnicastEvent(long fromrtcid, long tortcid, String content) {
        if (getRtcChannelEventHandler() != null) {
            getRtcChannelEventHandler().onUnicastEvent(fromrtcid, tortcid, content);
        }
    }


    /**
     * The flag is set before serviceReconnected runs, because that method reports recovery only
     * when both this flag and the webgate are up.
     */
    public void onJanusReconnected() {
        bJanusConnected.set(true);
        serviceReconnected();
    }

    /**
     * Losing the media server reports reconnecting at once with the media-service code, whatever
     * the webgate state.
     */
    public void onJanusReconnecting() {
        bJanusConnected.set(false);
        serviceReconnecting(RtcErrorCode.RTC_ErrorCode_MEDIASERVICE_RECONNECTING);
    }

    public void onJoinChannelFailed(int retcode) {
        if (getRtcChannelEventHandler() != null) {
            getRtcChannelEventHandler().onJoinChannelFailed(this, retcode);
        }
    }

    /**
     * Latency is now minus joinChannelStartTime, cast to int: a join started at 1000 and confirmed
     * at 1850 reports 850.
     */
    public void onJoinChannelSuccess() {
        if (getRtcChannelEventHandler() != null) {
            getRtcChannelEventHandler().onJoinChannelSuccess(this, NRS_RTCParameters.getRtcid(),
                    (int) (System.currentTimeMillis() - joinChannelStartTime));
        }
    }

    /**
     * ASYNC mode delivers these messages on an EventBus background thread, not the main thread, so
     * handler callbacks from here arrive off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessageEvent(EventBusMessage busMessage) {
        switch (busMessage.getType()) {
            // The message object is unboxed as an int in each telephone case, so it must be an
            // Integer. In the idle case the app is told audio is back unless that value is 0.
            case EventBusMessage.EVENT_BUS_TELEPHONE_CALL_STATE_IDLE:
                NRS_LogUtil.i(TAG, "TELEPHONE_CALL_STATE_IDLE");

                // Audio recovery runs on the pool because it sleeps: it takes audio focus back,
                // waits one second, re-applies the current audio route, then tells the RTC server
                // the call state changed. Any failure in these steps is swallowed.
                NRS_RTCParameters.cachedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MyAudioDevice.getInstance().requestAudioFocus();
                            Thread.sleep(1000);
                            AudioRouterHelper.reSwitchCurrentRouter();
                            RtcServerImpl.getInstance().rtcserver_call_state_changed();
                        } catch (Exception e) {
                        }

                    }
                });

                if (((int) busMessage.getObject() != 0)) {
                    if (rtcChannelEventHandler != null) {
                        rtcChannelEventHandler.onAudioDisabled(this, false, 0);
                    }
                }

                break;
            case EventBusMessage.EVENT_BUS_TELEPHONE_CALL_STATE_OFFHOOK:
                NRS_LogUtil.i(TAG, "TELEPHONE_CALL_STATE_OFFHOOK");

                // Audio focus is released during a phone call only on devices for which
                // DeviceUtils.isHuawei() is true; elsewhere focus is kept.
                if (DeviceUtils.isHuawei()) {//华为平台才需要进行处理
                    try {
                        MyAudioDevice.getInstance().releaseAudioFocus();
                    } catch (Exception e) {
                    }
                }
                // Audio is reported disabled for a call unless the message value is 2; the RTC
                // server is told about the change in every case.
                if (((int) busMessage.getObject() != 2)) {
                    if (rtcChannelEventHandler != null) {
                        rtcChannelEventHandler.onAudioDisabled(this, true, RtcErrorCode.RTC_ErrorCode_AUDIO_DISABLED_PHONE_CALLING);
                    }
                }
                RtcServerImpl.getInstance().rtcserver_call_state_changed();
                break;

            case EventBusMessage.EVENT_BUS_TELEPHONE_CALL_STATE_RINGING:
                NRS_LogUtil.i(TAG, "TELEPHONE_CALL_STATE_RINGING");

                // The ringing case reports disabled audio unless the value is 1, using the ringing
                // error code instead of the calling one.
                if (((int) busMessage.getObject() != 1)) {
                    if (rtcChannelEventHandler != null) {
                        rtcChannelEventHandler.onAudioDisabled(this, true, RtcErrorCode.RTC_ErrorCode_AUDIO_DISABLED_PHONE_RINGING);
                    }
                }
                RtcServerImpl.getInstance().rtcserver_call_state_changed();
                break;

            // Webgate connection events feed the same reconnected and reconnecting paths as the
            // media-server callbacks.
            case EventBusMessage.EVENT_BUS_WEBGATE_SERVICE_CONNECTED:
                serviceReconnected();
                break;

            case EventBusMessage.EVENT_BUS_WEBGATE_SERVICE_CONNECTING:
                serviceReconnecting(RtcErrorCode.RTC_ErrorCode_WEBGATESERVICE_RECONNECTING);
                break;
        }
    }


    public void onPublisherLost(long rtcid, String userid) {
        if (getRtcChannelEventHandler() != null) {
            getRtcChannelEventHandler().onUnPublish(rtcid, userid);
        }
    }

    /**
     * The handler gets state 0 for muted and 1 for unmuted; the last two arguments are always 0
     * from this method.
     */
    public void onRemoteAudioStateChanged(long rtcid, boolean mute) {
        if (getRtcChannelEventHandler() != null) {
            getRtcChannelEventHandler().onRemoteAudioStateChanged(this, rtcid, mute ? 0 : 1, 0, 0);
        }
    }

    public void onRemoteVideoStateChanged(long rtcid, boolean mute) {
        if (getRtcChannelEventHandler() != null) {
            getRtcChannelEventHandler().onRemoteVideoStateChanged(this, rtcid, mute ? 0 : 1, 0, 0);
        }
    }

    /**
     * Each entry in "userinfos" is parsed alone and turned into callbacks by which keys appear in
     * its JSON text: status 1 joins, status 2 goes offline, mute and camera 1 or 0 give audio and
     * video state changes. Other values, such as -1, fire nothing.
     */
    public void onRoomInfoIncrementEvent(String userinfos) {
        try {
            JSONObject jsContent = new JSONObject(userinfos);
            JSONArray jsUserinfos = jsContent.getJSONArray("userinfos");
            for (int i = 0; i < jsUserinfos.length(); i++) {
                String userinfo = jsUserinfos.getString(i);
                Userinfo info = JsonTool.fromJson(userinfo, Userinfo.class);
                if (info != null) {

                    if (userinfo.contains("status")) {
                        if (info.status == 1) {
                            // The entry's whole JSON text is passed as the userid argument of
                            // onUserJoined.
                            onUserJoined(info.rtcid, userinfo);
                        } else if (info.status == 2) {
                            onUserOffline(info.rtcid);
                        }
                    }
                    if (userinfo.contains("mute")) {
                        if (info.mute == 1) {
                            onRemoteAudioStateChanged(info.rtcid, true);
                        } else if (info.mute == 0) {
                            onRemoteAudioStateChanged(info.rtcid, false);
                        }
                    }
                    if (userinfo.contains("camera")) {

                        if (info.camera == 1) {
                            onRemoteVideoStateChanged(info.rtcid, true);
                        } else if (info.camera == 0) {
                            onRemoteVideoStateChanged(info.rtcid, false);
                        }
                    }
                    if (userinfo.contains("baninfo")) {

                    }
                }
            }

            // The merge and the forward share an inner try, so a bad merge does not stop the parse
            // loop's callbacks above. merge216to112 catches its own errors, for example when no
            // room info has been synced yet, so the handler still receives the raw array.
            try {
                merge216to112(jsContent.getString("userinfos"));
                if (getRtcChannelEventHandler() != null) {
                    getRtcChannelEventHandler().onRoomInfoIncrementEvent(this, jsContent.getString("userinfos"));
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The handler is told before the field is replaced, and the new Roominfo replaces the old one
     * whole, including its user list.
     */
    public void onRoomInfoSyncEvent(Roominfo roominfo) {
        NRS_LogUtil.i(TAG, "onRoomInfoSyncEvent:" + JsonTool.toJson(roominfo) + " " + getRtcChannelEventHandler());
        if (getRtcChannelEventHandler() != null) {
            getRtcChannelEventHandler().onRoomInfoSyncEvent(this, JsonTool.toJson(roominfo));
        }
        this.roominfo = roominfo;
    }

    public void onUserJoined(long rtcid, String userid) {
        if (getRtcChannelEventHandler() != null) {
            getRtcChannelEventHandler().onUserJoined(this, rtcid, 0, userid);
        }
    }

    public void onUserOffline(long rtcid) {
        if (getRtcChannelEventHandler() != null) {
            getRtcChannelEventHandler().onUserOffline(this, rtcid, 0);
        }
    }

    @Override
    public void publish() {
        RtcServerImpl.getInstance().rtcserver_publish();
    }

    /**
     * Permission is checked only when enabling. Without the audio permission the handler is told,
     * the error code is returned, and the engine is not called.
     */
    @Override
    public int publishLocalAudio(boolean enable) {
        if (enable) {
            if (!PermissionRequestImp.checkAudioPermission(NRS_RTCParameters.getAppContext())) {
                if (getRtcChannelEventHandler() != null) {
                    getRtcChannelEventHandler().onPublishLocalAudioFailed(RtcErrorCode.RTC_ErrorCode_NO_RECODE_AUDIO_PERMISSION, enable);
                }
                Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660047, "cb", "No permit to publish audio.");
                return RtcErrorCode.RTC_ErrorCode_NO_RECODE_AUDIO_PERMISSION;
            }
            // Both branches write a publish or unpublish log entry built from ParticipantHelper's
            // transaction id and handle or feed id; the engine call alone decides the return
            // value.
            MediaType type = MediaType.camera;

            String tsid = ParticipantHelper.getInstance().genLocalPublisherTsidByType(type);
            BigInteger handleid = ParticipantHelper.getInstance().getLocalPublisherHandleIdByType(type);
            Log4Rtc.getInstance().feedSingleLogData("cli_debug", 770009, "cb",
                    Log4RtcComposeJson.composePublishNew(Long.toString(NRS_RTCParameters.getRtcid()), tsid, type, handleid, "user"), false);

        } else {
            MediaType type = MediaType.camera;
            String tsid = ParticipantHelper.getInstance().genLocalUnPublisherTsidByType(type);
            String feedid = ParticipantHelper.getInstance().getLocalPublisherTsidByType(type);
            Log4Rtc.getInstance().feedSingleLogData("cli_debug", 780000, "cb",
                    Log4RtcComposeJson.composeUnPublishNew(Long.toString(NRS_RTCParameters.getRtcid()), tsid, feedid, type, "user"), false);
        }
        return NextRtcEngine.getInstance().callPublishAudioStream(this, enable);
    }

    /**
     * Same flow as publishLocalAudio, with the camera permission, its error code and the engine's
     * video publish call.
     */
    @Override
    public int publishLocalCamera(boolean enable) {
        if (enable) {
            if (!PermissionRequestImp.checkCameraPermission(NRS_RTCParameters.getAppContext())) {
                if (getRtcChannelEventHandler() != null) {
                    getRtcChannelEventHandler().onPublishLocalVideoFailed(RtcErrorCode.RTC_ErrorCode_NO_CAMERA_PERMISSION, enable);
                }
                Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660048, "cb", "No permit to publish camera.");
                return RtcErrorCode.RTC_ErrorCode_NO_CAMERA_PERMISSION;
            }
            MediaType type = MediaType.camera;
            String tsid = ParticipantHelper.getInstance().genLocalPublisherTsidByType(type);
            BigInteger handleid = ParticipantHelper.getInstance().getLocalPublisherHandleIdByType(type);
            Log4Rtc.getInstance().feedSingleLogData("cli_debug", 770009, "cb",
                    Log4RtcComposeJson.composePublishNew(Long.toString(NRS_RTCParameters.getRtcid()), tsid, type, handleid, "user"), false);
        } else {
            MediaType type = MediaType.camera;
            String tsid = ParticipantHelper.getInstance().genLocalUnPublisherTsidByType(type);
            String feedid = ParticipantHelper.getInstance().getLocalPublisherTsidByType(type);
            Log4Rtc.getInstance().feedSingleLogData("cli_debug", 780000, "cb",
                    Log4RtcComposeJson.composeUnPublishNew(Long.toString(NRS_RTCParameters.getRtcid()), tsid, feedid, type, "user"), false);
        }
        return NextRtcEngine.getInstance().callPublishVideoStream(this, enable);
    }

    /**
     * Enabling needs a MediaProjection object; disabling accepts null, which is how
     * stopScreenCapturer calls it.
     */
    @Override
    public int publishLocalScreen(boolean enable, Object mediaProjection) {
        if (enable && mediaProjection == null) {
            if (getRtcChannelEventHandler() != null) {
                getRtcChannelEventHandler().onPublishLocalScreenFailed(RtcErrorCode.RTC_ErrorCode_NO_SCREEN_SHARE_PERMISSION, false);
            }
            Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660022, "cb", "No permit to publish screen.");
            return RtcErrorCode.RTC_ErrorCode_NO_SCREEN_SHARE_PERMISSION;
        }

        NRS_LogUtil.i(TAG, "publishLocalScreen:" + enable);
        return NextRtcEngine.getInstance().callPublishLocalScreen(this, enable, mediaProjection);
    }

    /**
     * Only the media projection permission is supported. It opens PopUpActivity and returns 0 at
     * once; the result arrives later through onPermissionRequested with the granted object or
     * null. Any other type returns the undefined-type error.
     */
    @Override
    public int requestPermission(SDKEnums.PermissionType permissionType) {
        if (permissionType == SDKEnums.PermissionType.media_projection_service) {
            PopUpActivity.OpenForResult2(NRS_RTCParameters.getAppContext(), PopUpActivity.PERMISSION_CODE_PROJECTION2, new PopUpActivity.PermissionListener() {
                @Override
                public void onDenied() {
                    getRtcChannelEventHandler().onPermissionRequested(NextRtcChannel.this, permissionType, false, null);
                }

                @Override
                public void onGranted(Object permissionObject) {
                    getRtcChannelEventHandler().onPermissionRequested(NextRtcChannel.this, permissionType, true, permissionObject);
                }
            });
        } else {
            return RtcErrorCode.RTC_ErrorCode_PERMISSION_TYPE_UNDEFINED;
        }
        return 0;
    }

    /**
     * Stores the accept state, then reports onAccepted or onAcceptFailed with retcode when a
     * handler is set.
     */
    public void setAccepted(boolean accepted, int retcode) {
        this.accepted = accepted;
        if (getRtcChannelEventHandler() != null) {
            if (accepted) {
                getRtcChannelEventHandler().onAccepted();
            } else {
                getRtcChannelEventHandler().onAcceptFailed(retcode);
            }
        }
    }

    /**
     * The volume is clamped to 0..100 and mapped linearly onto -20..+20 dB: 0 gives -20, 50 gives
     * 0, 100 and anything above give 20. The product uses int math before the float divide, so 33
     * gives 1320 / 100.0 = 13.2 and -6.8 dB.
     */
    @Override
    public void setAudioCapturerVolume(int volumes) {
        if (volumes > 100) {
            volumes = 100;
        } else if (volumes < 0) {
            volumes = 0;
        }

        AudioAmplify.amplify_projection_db = -20 + volumes * 40 / 100.f;
    }

    /**
     * Volumes outside 0..1 inclusive are refused with an error code and never reach the RTC
     * server.
     */
    @Override
    public int setAudioVolume(String tsid, double volumes) {

        if (volumes > 1 || volumes < 0) {
            return RtcErrorCode.RTC_ErrorCode_SET_AUDIO_VOLUME_FAILED;
        }

        return RtcServerImpl.getInstance().rtcserver_set_audio_volume(tsid, volumes);
    }

    @Override
    public void setCallingTimeout(int millisecond) {
        callingTimeout = millisecond;
    }

    @Override
    public void setChannelid(long channelid) {
        this.channelid = channelid;
    }

    @Override
    public int setClientRole(SDKEnums.ClientRole role) {
        this.clientrole = role;
        return 0;
    }

    @Override
    public void setReceivingTimeout(int millisecond) {
        receiveTimeout = millisecond;
    }

    public void setRoomkey(long roomkey) {
        this.roomkey = roomkey;
    }

    /**
     * A room info sync that arrived before any handler was set is replayed at once, so a late
     * handler still gets the current room state.
     */
    @Override
    public void setRtcChannelEventHandler(INextRtcChannelEventHandler callbackHandler) {
        rtcChannelEventHandler = callbackHandler;
        NRS_LogUtil.i(TAG, "setRtcChannelEventHandler:" + callbackHandler);

        if (roominfo != null) {
            onRoomInfoSyncEvent(roominfo);
        }
    }

    /**
     * serverInfo must not be null, because it is logged with toString before being passed to the
     * RTC server.
     */
    public int setServerInfo(MediaServerInfoCollector serverInfo) {
        this.serverInfoCollector = serverInfo;
        NRS_LogUtil.d(TAG, "servers:" + serverInfoCollector.toString());
        return RtcServerImpl.getInstance().rtcserver_set_server_info(serverInfo);
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    @Override
    public void setVideoRenderer(String tsid, SurfaceViewRenderer renderer) {

        RtcServerImpl.getInstance().rtcserver_update_render(tsid, renderer);
    }

    /**
     * Recovery is reported only when the media server flag and the engine's webgate state are both
     * connected; after a report NextRtcChannelMgr resets its Bluetooth state.
     */
    private void serviceReconnected() {
        NRS_LogUtil.i(TAG, "service reconnected.. janus:" + bJanusConnected.get() + ",webgate:" + NextRtcEngine.getInstance().isWebgateConnected());
        if (bJanusConnected.get() && NextRtcEngine.getInstance().isWebgateConnected()) {
            if (getRtcChannelEventHandler() != null) {
                getRtcChannelEventHandler().onServiceReconnected(this);
            }
            NextRtcChannelMgr.getInstance().resetBT();
        }
    }

    /**
     * Unlike recovery, reconnecting is reported whenever it is called, with the retcode naming
     * which service dropped.
     */
    private void serviceReconnecting(int retcode) {
        NRS_LogUtil.i(TAG, "service reconnecting:" + retcode + ".janus:" + bJanusConnected.get() + ",webgate:" + NextRtcEngine.getInstance().isWebgateConnected());
        if (getRtcChannelEventHandler() != null) {
            getRtcChannelEventHandler().onServiceReconnecting(this, retcode);
        }
    }

    /**
     * Queues one more ALICE check 2000 later without first clearing pending ones; the handler
     * calls this to keep checking while no participant exists.
     */
    public void startAliceWaitingTimeoutCheck() {
        Message msg = new Message();
        msg.what = MSG_TIMEOUT_START_ALICE;
        msg.arg1 = 1;
        channelHandler.sendMessageDelayed(msg, 2000);
    }

    /**
     * Returns false whatever the RTC server call does.
     */
    public boolean startRtpForward() {
        RtcServerImpl.getInstance().rtcserver_startRtpForward();
        return false;
    }

    /**
     * The encoder parameters are stored before publishing so the screen publish path can read
     * them; the stream type argument is not used here.
     */
    @Override
    public int startScreenCapturer(VIDEO_STREAM_TYPE videoStreamType, final VideoEncParam encParam, Object object) {
        LocalPreferCodec.setProjectionVideoEncParam(encParam);
        return publishLocalScreen(true, object);
    }

    public void stopRtpForward() {
        RtcServerImpl.getInstance().rtcserver_stopRtpForward();
    }

    @Override
    public int stopScreenCapturer() {
        return publishLocalScreen(false, null);
    }

    @Override
    public void subscribeRemoteStream(ParticipantInfo participantInfo) {
        NextRtcEngine.getInstance().callSubscribeStream(participantInfo);
    }

    @Override
    public void unpublish() {
        RtcServerImpl.getInstance().rtcserver_unpublish();
    }


    @Override
    public void setVideoRenderer(String tsid, SurfaceTextureRenderer renderer) {
        RtcServerImpl.getInstance().rtcserver_update_render(tsid, renderer);
    }


    /**
     * Each call wraps the SurfaceTexture in a new SurfaceTextureRenderer before updating the
     * render for that tsid.
     */
    @Override
    public void setVideoRenderer(String tsid, SurfaceTexture surface) {
        SurfaceTextureRenderer render = new SurfaceTextureRenderer(surface);
        RtcServerImpl.getInstance().rtcserver_update_render(tsid, render);
    }


    /**
     * Leaves with reason 0 and always returns 0.
     */
    @Override
    public int leaveChannel() {
        leaveChannel(0);
        return 0;
    }


    @Override
    public int joinChannel(long token, String userextension) {
        // This start time feeds the join latency in onJoinChannelSuccess. Unlike
        // joinChannel(long), this overload arms no webgate check.
        joinChannelStartTime = System.currentTimeMillis();
        // The extension is handed to the engine before the join call, so it is already set when
        // charlieJoinRoom runs.
        NextRtcEngine.getInstance().setUserextension(userextension);
        NextRtcEngine.getInstance().charlieJoinRoom(this, channelid, token, conferenceid);
        return 0;
    }

    /**
     * What values for ChannelHandler messages: 4 and 5 are the two webgate checks, 1 re-arms
     * checking after the meeting starts.
     */
    private static final int MSG_TIMEOUT_START_ALICE = 4;
    private static final int MSG_TIMEOUT_START_BOB = 5;
    static final int MSG_CHANNEL_CALLING_START = 1;

    /**
     * Static so it holds the channel only through its field; each message runs on the Looper of
     * the thread that built the channel.
     */
    static class ChannelHandler extends Handler {

        private NextRtcChannel neme;

        ChannelHandler(NextRtcChannel neme) {
            this.neme = neme;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // With no participants the webgate counts as not alive: reconnecting is reported
                // and another check is queued 2000 later, so this repeats until a participant
                // appears or disableAll runs. With participants it is alive and serviceReconnected
                // is tried.
                case MSG_TIMEOUT_START_ALICE:
                    if (ParticipantHelper.getInstance().getParticipantCount() == 0) {
                        neme.webgateIsAlive = false;
                        neme.serviceReconnecting(RtcErrorCode.RTC_ErrorCode_WEBGATESERVICE_RECONNECTING);
                        neme.startAliceWaitingTimeoutCheck();
                    } else {
                        neme.webgateIsAlive = true;
                        neme.serviceReconnected();
                    }
                    break;
                case MSG_TIMEOUT_START_BOB:
                    // In the BOB role the webgate counts as not alive and a new ALICE check is
                    // armed; in any other role it counts as alive.
                    if (neme.name == INextRtcChannel.MY_NAME.I_AM_BOB) {
                        neme.webgateIsAlive = false;
                        neme.serviceReconnecting(RtcErrorCode.RTC_ErrorCode_WEBGATESERVICE_RECONNECTING);
                        enableWebgateTimeoutChecking(true);
                    } else {
                        neme.webgateIsAlive = true;
                        neme.serviceReconnected();
                    }
                    break;
                // Started by meetingStarted; it simply restarts the 2-second ALICE check on the
                // handler thread.
                case MSG_CHANNEL_CALLING_START:
                    enableWebgateTimeoutChecking(true);
                    break;
            }
        }

        /**
         * Cancels both pending check kinds before posting, so at most one check from this method
         * is pending; passing false just cancels them.
         */
        private void enableWebgateTimeoutChecking(boolean enable) {
            removeMessages(MSG_TIMEOUT_START_ALICE);
            removeMessages(MSG_TIMEOUT_START_BOB);
            if (enable) {
                Message msg = new Message();
                msg.what = MSG_TIMEOUT_START_ALICE;
                msg.arg1 = 1;
                sendMessageDelayed(msg, 2000);
            }
        }

        /**
         * A null token removes every pending message and callback, including
         * MSG_CHANNEL_CALLING_START.
         */
        private void disableAll() {
            removeCallbacksAndMessages(null);
        }
    }
}
