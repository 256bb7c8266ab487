/*
 * Declares the per-room channel an app drives for one call or meeting. It covers room and business
 * identity, the call flow from invite or accept to hangup, joining and leaving, local capture and
 * publishing, remote subscription and rendering, and in-room messaging and member control. Many
 * methods return void or a bare int. Their outcomes come back through the
 * INextRtcChannelEventHandler registered with setRtcChannelEventHandler, which declares matching
 * callbacks such as onJoinChannelSuccess and onJoinChannelFailed.
 */
package com.media.nextrtcsdk.roomchat.interfaces;

import android.graphics.SurfaceTexture;

import com.media.nextrtcsdk.common.MediaType;
import com.media.nextrtcsdk.common.SDKEnums;
import com.media.nextrtcsdk.common.VideoParam.VideoEncParam;
import com.media.nextrtcsdk.roomchat.IZMRoomChat;
import com.media.nextrtcsdk.roomchat.ParticipantInfo;
import com.media.nextrtcsdk.roomchat.roominfo.Roominfo;
import com.media.nextrtcsdk.roomchat.webrtc.SurfaceTextureRenderer;

import org.webrtc.SurfaceViewRenderer;

public interface INextRtcChannel {
    public final static int EVENT_ID_ACTION_MEETING_STARTED = 101;
    public final static int EVENT_ID_ACTION_ACTIVITY_INIT_FINISH = 102;
    public final static int EVENT_ID_ACTION_FLOAT_VIEW_PERMISSION_REQUEST = 103;
    public final static int EVENT_ID_ACTION_PERMISSION_RECORD_AUDIO_GRANT_FINISH = 105;
    public final static int EVENT_ID_ACTION_ENABLE_FLOAT_VIEW = 106;
    public final static int EVENT_ID_ACTION_DISABLE_FLOAT_VIEW = 107;

    /**
     * Values for the int event argument of channelControl and channelControlMembers: 0 permits, 1
     * bans.
     */
    public static final int CONTROL_EVENT_PERMIT = 0;
    public static final int CONTROL_EVENT_BAN = 1;

    /**
     * Ban categories; by name they match the handler callbacks onVoiceBanned, onVideoBanned,
     * onJoinBanned and onScreenshareBanned.
     */
    public final static String Ban_String_Voice = "voice";
    public final static String Ban_String_Video = "video";
    public final static String Ban_String_Join = "join";
    public final static String Ban_String_Screenshare = "screenshare";

    //设置房间id
    void   setChannelid(long roomId);
    //获取房间id
    long   getChannelid();
    //设置业务平台id
    void   setBusinessId(int businessId);
    //获取业务平台id
    int    getBusinessId();
    //设置ChannelEvent事件处理类
    void   setRtcChannelEventHandler(INextRtcChannelEventHandler handler);
    //获取ChannelEvent事件处理类
    INextRtcChannelEventHandler getRtcChannelEventHandler();
    //设置当前角色,参考 SDKEnums.ClientRole
    int   setClientRole(SDKEnums.ClientRole role);

    //============================以下函数用于获取当前通话或会议的状态信息=================================
    long   getConferenceid();  //获取当前通话或会议的id
    //获取房间信息
    Roominfo getRoominfo();
    //返回 当前用户在当前房间的角色，
    SDKEnums.ClientRole getClientRole();
    //返回某个用户在屏幕共享状态或摄像头状态的feedid
    String getFeedid(long userId, MediaType mediaType);
    //设置是否检查组播重连的等待超时
    void enableBobWaitingTimeoutCheck(boolean enable);
    //设置呼叫等待接听超时
    void setCallingTimeout(int timeout);
    //呼叫等待接听超时
    int getCallingTimeout();
    //设置收到呼叫响铃超时
    void setReceivingTimeout(int timeout);
    //获取收到呼叫响铃超时
    int getReceivingTimeout();
    //取消禁止接收屏幕共享
    void enableRemoteScreenShare(Boolean enable);

    /**
     * The call methods form one flow. The caller invites with callInviteUsers, and the callee
     * answers with callAccept or ends with callReceiveTimeout. Either side ends the call with
     * callHangup before it connects or callFinish afterwards.
     */
    void callInviteUsers(long[] userIds); //alice邀请bob开始通话
    void callAccept(String callingId); // 在点对点通话时，bob接受alice的呼叫，开始通话
    void callHangup(int hangupFrom); // 未接通前，取消呼叫，未接通前挂断，直接退出房间，不用分频道
    void callFinish(); // 结束通话
    void meetingStarted(); //会议开始，启动会议中的通信，发送会议元素
    void callReceiveTimeout(String  callingId); //接听超时，直接退出房间
    void callCloseStream(ParticipantInfo participantinfo);  //关闭已经成功订阅的媒体流
    void onCallingEvent(int stage, int event);  //多人模式的call事件，呼叫用户，发出呼叫后，接受点的消息事件

    // video rendering
    void setVideoRenderer(String userid, SurfaceViewRenderer videoRenderer);
    /**
     * These overloads bind a user's video to a WebRTC SurfaceViewRenderer, the SDK's
     * SurfaceTextureRenderer or a raw Android SurfaceTexture. Users are keyed by a String here but
     * by a long in callInviteUsers, getFeedid and muteRemoteAudioStream, so callers convert
     * between the two.
     */
    void setVideoRenderer(String userid, SurfaceTextureRenderer videoRenderer);
    void setVideoRenderer(String userid, SurfaceTexture texture);
    void subscribeRemoteStream(ParticipantInfo participant);
    @Deprecated
    int muteRemoteAudioStream(long userId, boolean mute); //Deprecated， 请使用setAudioVolume 来设置每个用户的音量
    /**
     * Volume is set per user, keyed by the rtcid string and given as a double.
     */
    int setAudioVolume(String rtcid, double volume);
    void clearVideoRenders(); //清除所有视频渲染
    void setAudioCapturerVolume(int volume); //设置采集重采样（软增益）的增益
    int enableBluetoothHDAudio(boolean enable); //蓝牙双向HD语音

    int muteAudioCapturer(boolean mute); //静音本地麦克风声音，禁止向外部发送声音，这里只是静音
    int muteLocalVideo(boolean mute); //暂停本地摄像头视频流向外部发送
    boolean isAccepted(); //Channel 成功join进入房间
    void destroy();
    /**
     * Two join forms. One takes a token string and returns an int. The other takes only the
     * timestamp and returns nothing, so the caller learns its outcome from handler events such as
     * onJoinChannelSuccess and onJoinChannelFailed.
     */
    int joinChannel(long timeStamp, String jwtTocken);
    void joinChannel(long timeStamp);
    int leaveChannel();
    void leaveChannel(int leaver);

    void publish(); // 成功订阅成功后才可以发布, for multi-party
    void unpublish();
    int publishLocalAudio(boolean microphone);
    @Deprecated
    int publishLocalCamera(boolean microphone);
    @Deprecated
    int publishLocalScreen(boolean microphone, Object mediaProjection);  //Android L之后5.0才可以发布
    /**
     * The target stream is chosen by VIDEO_STREAM_TYPE. mediaProjection is typed Object, so
     * passing the wrong kind of object is not caught at compile time.
     */
    int startScreenCapturer(VIDEO_STREAM_TYPE streamType, VideoEncParam videoEncParam,  Object mediaProjection); //Android L之后5.0才可以发布
    int stopScreenCapturer();

    /**
     * The handler's onBroadcastEvent and onUnicastEvent carry the receiving side of these
     * messages.
     */
    void channelBroadcast(String data); //组播,
    void channelUnicast(long fromId, long toId, String data);
    void channelControl(String role, int  event); //通过角色来禁止，参考CONTROL_EVENT_PERMIT和CONTROL_EVENT_BAN
    /**
     * Same as channelControl but limited to the listed member ids. Its outcome has its own
     * onControlMembersSucceed and onControlMembersFailed callbacks.
     */
    void channelControlMembers(String role,  int  event, long[] members);

    /**
     * Role labels that follow the call comments above, where alice invites and bob answers.
     */
    enum MY_NAME {
        I_AM_NONE,
        I_AM_ALICE,
        I_AM_BOB,
        I_AM_CHARLIE,
    }

    /**
     * Takes the same arguments as the engine's callCreateRtcChannelAsync: calling type, rtcid,
     * business id and invited user ids.
     */
    void aliceCreateRoom(IZMRoomChat.CallingType callmode, long rtcid, int businessId, long[] users);

    /**
     * The handler's onPermissionRequested returns the permission type together with a granted
     * flag.
     */
    int requestPermission(SDKEnums.PermissionType permissiontype); //发出权限请求，具体执行结果通过Event返回
}
