/*
 * Integer states of a call session, in order: outgoing call, incoming call, waiting for the media
 * connection, connected, and terminated.
 */
package com.media.nextrtcsdk.roomchat;

public interface ZMRtcSessionStatus {
    /**
     * RtcSession_Calling: 通话中
     */
    int RtcSession_Calling = 0;
    /**
     * RtcSession_Incoming: 来电
     */
    int RtcSession_Incoming = 1;
    /**
     * RtcSession_WaitingToConnect：等待音视频连接
     */
    int RtcSession_WaitingToConnect = 2;
    /**
     * RtcSession_Connected: 通话中
     */
    int RtcSession_Connected = 3;
    /**
     * RtcSession_Terminated: 通话结束
     */
    int RtcSession_Terminated = 4;
}
