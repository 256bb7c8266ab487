/*
 * Declares the callbacks the SDK uses to report channel activity back to the app. They cover
 * joining, stream publishing and subscribing, remote media state, bans, call progress and
 * refusals, connection loss and recovery, room changes, messages and permission results. Many
 * callbacks pass the originating INextRtcChannel, so one implementation can serve several channels
 * and act on the right one. Publish and subscribe are each reported in three stages: an
 * in-progress call, then success or failure, all keyed by feedid and MediaType.
 */
package com.media.nextrtcsdk.roomchat.interfaces;

import com.media.nextrtcsdk.common.MediaType;
import com.media.nextrtcsdk.common.RtcVideoResolutionInfo;
import com.media.nextrtcsdk.common.SDKEnums;
import com.media.nextrtcsdk.roomchat.ParticipantInfo;

public interface INextRtcChannelEventHandler {

    /**接收 onJoinChannelSuccess 后你可以在这里设置你的自定义UI相关内容
     * 1.保证 setVideoRenderer 设置成功
      2.启动你的界面上其它控件的更新任务
     */
    public void onUpdateUsers();

    //通信发起端邀请用户后，对端返回应答后的响应，提前接受到了邀请
    public void onAccepted();
    public void onAcceptFailed(int errorCode);


    /**
     * 视频帧渲染回调
     *
     */
    public void onFrameRendering(String participantid, String feedid);

    /**
     * 订阅别人视频流成功，feedid代表视频流的id与userid关联
     **/
    public void onFirstFrame(String userid, String feedid);

    /**
     * Older form keyed by a single long label, whereas the String form above names both user and
     * feed.
     */
    @Deprecated
    public void onFirstFrame(long videoLabel);

    /**
        新的MediaStream已经可以播放，音频或视频
     **/
    public void onNewRemoteStream(String userid, String feedid, int withAudio, int withVideo);

    public void onNewLocalStream(ParticipantInfo participant);

    //对端发布scrren, 已经可以订阅
    public void onNewPublisher(ParticipantInfo participant);

    /*
    订阅对端流的状态
     */
    void onSubscribeFailed(INextRtcChannel rtcChannel, String feedid,  MediaType mediaType, int errorCode);
    void onSubscribeSuccess(INextRtcChannel rtcChannel, String feedid,  MediaType mediaType);
    void onSubscribing(INextRtcChannel rtcChannel,  String feedid,  MediaType mediaType);

    /*
    发布状态
     */
    void onPublishFailed(INextRtcChannel rtcChannel, String feedid, MediaType mediaType, int errorCode);
    void onPublishSuccess(INextRtcChannel rtcChannel, String feedid,  MediaType mediaType);
    void onPublishing(INextRtcChannel rtcChannel, String feedid,  MediaType mediaType);

    @Deprecated
    void onNewRemoteScreenStream(String userid, String feedid, int videoWidth, int videoHeight);

    /**
     * Carries both mute flags together for one feed of one user.
     */
    void onRemoteStreamUpdated(String userid, String feedid, boolean videoMute, boolean audioMute);

    void onUnPublish(long ps, String streamUrl);
    @Deprecated
    void onRemoteScreenRemoved(String userid, String feedid);

    void onUserSubStreamAvailable(String userid, String feedid, boolean isAudio);

    @Deprecated
    void onSDKDisabled(); //可以统一在引擎注册中，取消

    //onJoinBanned true应该不允许demux 用户join了,false应该允许demux
    void onJoinBanned(boolean joinBanned);
    /**
     * As with join, a true argument means the category is now banned.
     */
    void onScreenshareBanned(boolean screenBanned);
    void onVoiceBanned(boolean audioBanned);
    void onVideoBanned(boolean videoBanned);
    @Deprecated
    void onVoiceDetect(long userId, boolean vad);

    //呼叫被拒绝的原因
    enum RefuseReason {Busy, Refuse, Unknown};
    /**
     * refuseReason is Busy, Refuse or Unknown; Unknown covers anything not reported as one of the
     * other two.
     */
    void onCallingRefused(long fromId, String callingid, RefuseReason refuseReason);


    /**
     * One entry per reported user, keyed by rtcid. The callback below passes totalVolume
     * separately from the array.
     */
    class AudioVolumeInfo {
        public long rtcid;
        public int volume;
        public int vad;
    }
    void onAudioVolumeIndication(INextRtcChannel rtcChannel, AudioVolumeInfo audioVolumes[], int totalVolume);

    //通话已经接通，用于本端呼叫音乐结束
    void onPeerConnected(INextRtcChannel rtcChannel, String peerName, boolean audioOnly);

    //peerConnecting/Reconnecting 已接通弹出进度框，未接通后台拨号中
    void onPeerConnecting(INextRtcChannel rtcChannel, String peerName,  boolean reconnect, int duration);
    /**
     * onPeerConnecting above covers reconnection too, through its reconnect flag and duration;
     * this reconnect-only form is deprecated.
     */
    @Deprecated
    void onPeerReconnecting(INextRtcChannel rtcChannel, String peerName, int duration);
    //重连，重新join, 并且重新publish，subscribe，但是如果只是remote Reconnecting,则重新subscribe
    @Deprecated
    void onPeerReconnected(INextRtcChannel rtcChannel, String peerName);

    //会议中监测到了网络不通，但短时间依然存在重连成功的可能
    void onConnectionErrorWarning(boolean warning);

    //会议多次尝试重连都失败了，或Service断联，提示用户，退出会议
    @Deprecated
    void onServiceDisabled();

    //媒体流服务的非首次连接
    void onServiceReconnecting(INextRtcChannel rtcChannel, int existing);
    void onServiceReconnected(INextRtcChannel rtcChannel);

    //房间解散，会议里面弹出提示不退出保持在会议中，其他界面使用全屏Activity提示被挂断并退出。
    void onRoomClosed(INextRtcChannel rtcChannel, long rtcid, String roomId, int reason);

    //弹出toast提示+UI调用挂断退出
    void onLeaveChannel(INextRtcChannel rtcChannel);

    //加入房间失败
    void onJoinChannelFailed(INextRtcChannel rtcChannel, int errorCode);
    void onJoinChannelSuccess(INextRtcChannel rtcChannel, long val, int status);

    //chatroom 内部的IM message，统一一个方法，使用message的类型进行区分
    //全部是arg，需要能解释所有消息类型
    void onBroadcastEvent(long userId, long businessId, String args);
    /**
     * Incoming side of channelBroadcast and channelUnicast. The result of sending comes back
     * separately through onBroadcastSucceed/Failed and onUnicastSucceed/Failed.
     */
    void onUnicastEvent(long fromId, long toId, String args);

    /**
     * For state, this interface names 0 as REMOTE_STATE_STOPPED and 1 as REMOTE_STATE_STARTING.
     */
    void onRemoteAudioStateChanged(INextRtcChannel rtcChannel, long remoteid, int state, int reason, int elapsed);
    void onRemoteVideoStateChanged(INextRtcChannel rtcChannel, long remoteid, int state, int reason, int elapsed);
    void onAudioDisabled(INextRtcChannel rtcChannel, boolean disabled, int audiostate);

    void onWboUpdated(INextRtcChannel rtcChannel, String wbo);

    //成功发布本地流
    void onPublishLocalAudioSucceed(INextRtcChannel rtcChannel, boolean audioAvailable);
    void onPublishLocalAudioFailed(int errorCode, boolean audioAvailable);

    //用户加入或离开
    void onUserJoined(INextRtcChannel rtcChannel, long rtcid, int type, String userData);
    void onUserOffline(INextRtcChannel rtcChannel,  long userId, int reason);
    void onPublishLocalVideoSucceed(INextRtcChannel rtcChannel, boolean videoAvailable);
    void onPublishLocalVideoFailed(int errorCode, boolean videoAvailable);
    @Deprecated
    void onPublishLocalScreenFailed(int errorCode, boolean screenAvailable);

    void onStartScreenCaptureSucceed(INextRtcChannel rtcChannel, boolean screenAvailable);
    void onStartScreenCaptureFailed(int errorCode, boolean screenAvailable);

    //与服务器断开连接
    void onServerDisconnected(INextRtcChannel rtcChannel, int errorCode);
    /**
     * Outcome pairs for channelControl, channelControlMembers, channelBroadcast and
     * channelUnicast. They carry no channel or request id, only an error code on failure.
     */
    void onControlSucceed();
    void onControlFailed(int errorCode);
    void onControlMembersSucceed();
    void onControlMembersFailed(int errorCode);
    void onBroadcastSucceed();
    void onBroadcastFailed(int errorCode);
    void onUnicastSucceed();
    void onUnicastFailed(int errorCode);

    void onMediaServerLoginFailed(int errorCode);
    void onMediaServerLoginSuccess(INextRtcChannel rtcChannel);
    //蓝牙HD语音是否可用
    void onHDAudioAvailable(INextRtcChannel rtcChannel, boolean available);


    /**
     * In onRoomCreated below the order is rtcid then roomid, the reverse of the engine handler's
     * onRoomCreated(roomId, channelRtcid). Both are long, so swapped arguments still compile.
     */
    void onRoomCreateFailed(int errorCode);
    //房间room创建优先，所以直接返回roomid，后续使用roomid
    void onRoomCreated(long rtcid, long roomid);
    void onMediaServerInfoUpdate(INextRtcChannel rtcChannel, String roominfo);
    void onPublishLocalScreenAudioSucceed(INextRtcChannel rtcChannel, boolean screenAudioAvailable);

    void onPublishLocalScreenVideoFailed(int errorCode, boolean screenVideoAvailable);
    void onPublishLocalScreenVideoSucceed(INextRtcChannel rtcChannel, boolean screenVideoAvailable);
    void onPublishLocalScreenAudioFailed(int errorCode, boolean screenAudioAvailable);

    /**
     * Named after the channel's setCallingTimeout and setReceivingTimeout settings.
     */
    void onCallingTimeout();
    void onReceivingTimeout();
    void onGotoBackground();
    void onCallingDuration(long duration);
    void onCameraPermissionOK();

    /**
     * Reply to INextRtcChannel.requestPermission: the requested type, whether it was granted, and
     * an untyped ext value.
     */
    void onPermissionRequested(INextRtcChannel rtcChannel, SDKEnums.PermissionType permissionType, boolean granted, Object ext);
    /**
     * These pass raw JSON strings and leave parsing to the implementation.
     */
    void onStates(INextRtcChannel rtcChannel, String json);
    void onVideoResolutionChanged(INextRtcChannel rtcChannel,  RtcVideoResolutionInfo videoResolutionInfo);
    void onRoomInfoSyncEvent(INextRtcChannel rtcChannel, String roomInfoJson);
    void onRoomInfoIncrementEvent(INextRtcChannel rtcChannel, String roomInfoJson);



    /**
     * Written in hex but equal to 0 and 1.
     */
    int REMOTE_STATE_STOPPED = 0x0000000;
    int REMOTE_STATE_STARTING = 0x00000001;
}
