/*
 * Declares the app-level engine. It is initialised once with a context and user id, and handles
 * audio routing, local mute, camera switching, room creation and the making of INextRtcChannel
 * objects. Engine-wide events go to INextRtcEngineEventHandler objects added and removed through
 * addHandler and removeHandler. Per-call events go to each channel's own handler.
 */
package com.media.nextrtcsdk.roomchat.interfaces;

import android.content.Context;

import com.media.nextrtcsdk.common.AudioRouteDevice;
import com.media.nextrtcsdk.common.CommonListener;
import com.media.nextrtcsdk.roomchat.IZMRoomChat;

public interface INextRtcEngine {
    /**
     * Channel types 0 to 4; since 1 and 4 are deprecated, new code uses 0, 2 or 3.
     */
    public final static int TEMP_CHANNEL_TYPE = 0;
    @Deprecated
    public final static int PERSIST_CHANNEL_TYPE = 1;  // 被废弃，新版本用 DURATION_CHANNEL_TYPE 代替
    public final static int DURATION_CHANNEL_TYPE = 2;
    public final static int INACTIVE_DURATION_CHANNEL_TYPE = 3;
    @Deprecated
    public final static int DURATION_CHANNEL_TO_TEMP_ROOM_TYPE = 4;// 被废弃，新版本用 DURATION_CHANNEL_TYPE 代替

    /**
     * Built from the enum constant names, so AUDIO_ROUTE_NAME_SPEAKER is the string "speaker".
     * Renaming an AudioRouteDevice constant changes these strings.
     */
    public final static String AUDIO_ROUTE_NAME_SPEAKER = AudioRouteDevice.speaker.name();
    public final static String AUDIO_ROUTE_NAME_HEADSET = AudioRouteDevice.headset.name();
    public final static String AUDIO_ROUTE_NAME_EARPIECE = AudioRouteDevice.earpiece.name();
    public final static String AUDIO_ROUTE_NAME_BLUETOOTH = AudioRouteDevice.bluetooth.name();

    //初始化SDK，调用一次，使用applicationContext，低权限，UI的可操作接口交给其他interface暴露
    public void initMgr(Context context, long userid); //用户编号
    //释放SDK
    void uninitMgr();

    int  muteLocalAudioStream(boolean muted); // 控制本地麦克风关闭或打开
    int  muteLocalCameraStream(boolean muted);

    //拨打语音视频电话
    void callCreateRtcChannelAsync(IZMRoomChat.CallingType callmode, long rtcid, int businessId, long[] users);

    void callCreateChannelOnRtc(long channelid); //通过IM传递过来的频道创建接口
    void restoreAudioRoute(); //恢复到一个默认的音频输出设备

    //////////////////////////////////////////////////////
    //AudioRouteDevice划分输出设备
    String getAudioRoutes();
    /**
     * Routes travel as strings; getAudioRoutes returns all routes in a single String rather than a
     * list.
     */
    String getCurrentRouter();
    int setAudioRoute(String router, String activeRoute);
    void onMeeting(); //app在前台状态

    ////////////////////////////////////////////////////
    int switchCamera();//前置，后置摄像头

    /**
     * Handlers can also be supplied at creation through
     * RtcSDKCallingInterfaceImpl.createRtcEngineInterface.
     */
    void addHandler(INextRtcEngineEventHandler engineEvents); //applicaton添加add
    void removeHandler(INextRtcEngineEventHandler engineEvents); //applicaton remove添加
    void callGetRoomlist();
    void onAppBackground(boolean background);

    //打印日志
    void enablePrintLog(Boolean isPrint);
    void onCallStartNotify(String roomid);
    void inviteRefuse(String callid);
    boolean isWorking(String feature);

    //关闭房间
    void callCloseRoom(long fromid, long rtcRoomid);

    ///////////////////////////////////////////////////////
    void callQueryBTag(long uid, long rtcid, CommonListener cb);
    long getRtcid();   //获取Android SDK的RTCID
    ///////////////////////////////////////////////////////
    @Deprecated
    int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad);
    //开启混音旁路
    public boolean startRtpForward();
    public boolean stopRtpForward();
    public String getWboUrl();   //获取白板房间的url

    ///////////////////////////////////////////////////////////////////
    @Deprecated
    boolean isValidRoomId(long channelId);
/////////////////////////////////////////////////////////////////////////////////
    //房间创建接口
    int createRoom(int roomType, int consult_tag, int maxParticipants, int duration);
    //呼叫已经创建的房间
    //已废弃，请使用createNextRtcChannel
    @Deprecated
    INextRtcChannel createNextRtcChannel2(long rtcid, int roomType, int channelType);

    /**
     * Returns the channel directly. callCreateRtcChannelAsync instead reports its channel through
     * the engine handler's onChannelCreated or onChannelCreateFailed.
     */
    INextRtcChannel createNextRtcChannel(long rtcid, long fromId);


    //获取进入房间使用的token
    String getTokenByRoomid(long rtcid, String userid);

}
