/*
 * Declares the callbacks the engine sends outside any single call: service loss, incoming calls,
 * audio route changes, engine initialisation, and channel and room creation results.
 */
package com.media.nextrtcsdk.roomchat.interfaces;

import com.media.nextrtcsdk.roomchat.roominfo.Callinginfo;

public interface INextRtcEngineEventHandler {
    /**
     * Int audio route codes run from -1 for the default route to 5 for a Bluetooth headset. They
     * are separate from the string route names in INextRtcEngine.
     */
    public static final int AUDIO_ROUTE_TO_DEFAULT        =(-1);
    public static final int AUDIO_ROUTE_TO_HEADSET        =0;
    public static final int AUDIO_ROUTE_TO_EARPIECE       =1;
    public static final int AUDIO_ROUTE_TO_HEADSETNOMIC   =2;
    public static final int AUDIO_ROUTE_TO_SPEAKERPHONE   =3;
    public static final int AUDIO_ROUTE_TO_LOUDSPEAKER    =4;
    public static final int AUDIO_ROUTE_TO_HEADSETBLUETOOTH=5;

    public void onSDKDisabled();
    void onServiceDisabled();
    //服务断开后，监听端接受不到任何事件
    void onServerDisconnected(int errorCode);

    //收到呼叫
    void onReceiveCalling(Callinginfo callingInfo);

    void onAudioRouteChanged(int routing);
    //耳机插拔或蓝牙切换等事件
    void onAudioOutputDeviceChanged();

    void onInitEngineSucceed(long rtcid);
    void onInitEngineFailed(int errorCode);

    void onChannelCreated(INextRtcChannel newChannel);
    void onChannelCreateFailed(int errorCode);


    //创建房间的结果
    void onRoomCreated(long roomId, long channelRtcid);
    void onRoomCreateFailed(int errorCode);
}
